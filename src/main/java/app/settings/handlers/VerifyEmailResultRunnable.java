/*
 * Shows the result of an email-verification request on the UI thread, hiding loading first in both
 * branches. Type 0 stores message as the confirm email in SessionManager and shows a success alert
 * whose confirm callback is ActionClickListener code 17 with this runnable. Any other type shows
 * message as a failure alert.
 */
package app.settings.handlers;

import app.clinic.model.SessionManager;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.login.ui.ActionClickListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.VerifyEmailActivity;

public final class VerifyEmailResultRunnable implements Runnable {
    public final VerifyEmailActivity activity;
    public final String message;
    public final int type;

    public VerifyEmailResultRunnable(final VerifyEmailActivity target, final String message, final int type) {
        this.type = type;
        this.activity = target;
        this.message = message;
    }

    @Override
    public final void run() {
        final String message = this.message;
        final VerifyEmailActivity activity = this.activity;

        switch (this.type) {
            case 0: {
                activity.hideLoading();
                // The old confirm email is cleared before the new one is set. In this branch
                // message is stored as the confirm email, not displayed.
                SessionManager.getInstance().clearConfirmEmail();
                SessionManager.getInstance().setConfirmEmail(message);

                MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.success), activity.getString(R.string.change_email_tip2), activity.getString(R.string.ok));
                dialog.onConfirm = new ActionClickListener(17, this);

                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.showWithConfirmStyle(style);
                break;
            }
            default: {
                activity.hideLoading();
                // VerifyEmailSubmitListener uses this branch with type 1 and the activity's
                // pageTitle as message.
                MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.failed), message, activity.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.showWithConfirmStyle(style);
                break;
            }
        }
    }
}
