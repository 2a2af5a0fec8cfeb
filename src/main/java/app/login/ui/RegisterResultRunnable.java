/*
 * Runnable that shows the register result on the activity, hiding the loading indicator first in
 * both branches. Kind 0 shows a centered success dialog with the given message, whose OK button
 * gets a listener built on this runnable. Any other kind shows a centered failure dialog with the
 * message.
 */
package app.login.ui;

import android.view.Gravity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterActivity;

import app.dialog.DialogWindow;
import app.dialog.MessageDialog;
import app.dialog.PendingLayoutTask;
import app.style.DialogStyle;
import app.dialog.util.ActionItem;

public final class RegisterResultRunnable implements Runnable {

    public final RegisterActivity activity;
    public final int kind;
    public final String message;

    public RegisterResultRunnable(RegisterActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        RegisterActivity activity = this.activity;
        String message = this.message;

        switch (kind) {
            case 0:
                activity.hideLoading();

                DialogWindow window = activity.dialogWindow;
                if (window != null) {
                    // Runs only when a verification dialog window is still stored on the activity;
                    // that window is passed to a PendingLayoutTask scheduled through ActionItem.
                    ActionItem.schedule(new PendingLayoutTask(window, 1));
                }

                MessageDialog dialog = MessageDialog.create(activity.getString(R.string.success), message, activity.getString(R.string.ok));
                dialog.buttonListener = new ActionClickListener(4, this);

                DialogStyle style = new DialogStyle();
                // Both branches center the dialog vertically, matching the tip dialogs elsewhere
                // in the register flow.
                style.gravity = Gravity.CENTER_VERTICAL;

                dialog.show(style);
                break;

            default:
                activity.hideLoading();

                dialog = MessageDialog.create(activity.getString(R.string.failed), message, activity.getString(R.string.ok));

                style = new DialogStyle();
                style.gravity = Gravity.CENTER_VERTICAL;

                dialog.show(style);
        }
    }
}
