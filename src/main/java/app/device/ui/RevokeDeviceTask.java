/*
 * Runnable on the revoke device screen whose int picks one of two outcomes. Type 0 only resets the
 * submitClicked flag. Every other value hides loading and puts a fresh LoadingState into the
 * shared AppState. It then builds a success dialog with title, message and OK text, wires an
 * action listener, and applies a dialog style.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;

import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.style.DialogStyle;
import app.loading.LoadingState;

public final class RevokeDeviceTask implements Runnable {
    public final int type;
    public final RevokeDeviceActivity activity;

    public RevokeDeviceTask(RevokeDeviceActivity revokeDeviceActivity, int i) {
        this.type = i;
        this.activity = revokeDeviceActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.submitClicked = false;
                return;
            default:
                RevokeDeviceActivity activity = this.activity;
                activity.hideLoading();
                LoadingState loadingState = new LoadingState();
                // The assignment replaces any earlier shared loading state with a new instance.
                AppState.loadingState = loadingState;
                String message = activity.getString(R.string.revoke_device_succeeded);
                String title = activity.getString(R.string.success);
                String buttonText = activity.getString(R.string.ok);
                MessageDialog dialog = MessageDialog.create(title, message, buttonText);
                // The listener holds this task and a fixed code, so the dialog's action can reach
                // back to this runnable.
                dialog.actionListener = new ActionClickListener(28, this);
                DialogStyle dialogStyle = new DialogStyle();
                // The style value is set on the DialogStyle before it is applied to the dialog.
                dialogStyle.style = 16;
                dialog.setDialogStyle(dialogStyle);
                return;
        }
    }
}
