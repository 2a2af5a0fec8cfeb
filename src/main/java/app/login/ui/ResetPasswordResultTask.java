/*
 * Shows the result of a password reset as a vertically centred dialog, built from the screen, the
 * message and a kind. Kind 0 shows a success dialog whose OK button runs ConfirmActionListener
 * kind 8, which returns to LoginForCNActivity and finishes the reset screen. Any other kind shows
 * a failure dialog with no listener, so the reset screen stays open.
 */
package app.login.ui;

import android.view.Gravity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.ResetPasswordActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class ResetPasswordResultTask implements Runnable {

    public final int kind;

    public final ResetPasswordActivity activity;

    public final String message;

    public ResetPasswordResultTask(ResetPasswordActivity pageContext,
                                   String description,
                                   int kind) {
        this.kind = kind;
        this.activity = pageContext;
        this.message = description;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The loading view is hidden before either dialog is built, so it never shows
                // behind the result.
                activity.hideLoading();
                MessageDialog dialog = MessageDialog.create(
                        activity.getString(R.string.success),
                        message,
                        activity.getString(R.string.ok));
                // Kind 8 is the branch in ConfirmActionListener that expects a
                // ResetPasswordResultTask as its target.
                dialog.onPositiveListener = new ConfirmActionListener(8, this);
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.gravity = Gravity.CENTER_VERTICAL;
                dialog.show(dialogStyle);
                break;
            }
            default: {
                activity.hideLoading();
                MessageDialog dialog = MessageDialog.create(
                        activity.getString(R.string.failed),
                        message,
                        activity.getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.gravity = Gravity.CENTER_VERTICAL;
                dialog.show(dialogStyle);
                break;
            }
        }
    }
}
