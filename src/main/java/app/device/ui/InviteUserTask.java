/*
 * Runs delayed work for InviteUserActivity, chosen by type. Kind 0 is posted 3000 ms after an
 * accepted submit tap, and kind 2 is posted 600 ms after the date picker opens. Both of them, and
 * any other value except 1, clear the shared pendingSubmit flag. Kind 1 hides the loading
 * indicator and shows the invitation success dialog.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;

import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.style.DialogStyle;

public final class InviteUserTask implements Runnable {
    public final int type;
    public final InviteUserActivity activity;

    public InviteUserTask(InviteUserActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Clearing this flag allows both the submit button and the date picker to accept
                // taps again.
                activity.pendingSubmit = false;
                break;

            case 1:
                activity.hideLoading();
                String successMessage = activity.getString(R.string.invite_successfully);
                MessageDialog dialog = MessageDialog.newInstance(activity.getString(R.string.success), successMessage, activity.getString(R.string.ok));
                // The OK button is handled by ActionClickListener kind 27, which receives this
                // task.
                dialog.okListener = new ActionClickListener(27, this);
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.mode = 16;
                dialog.setDialogStyle(dialogStyle);
                break;

            default:
                activity.pendingSubmit = false;
                break;
        }
    }
}
