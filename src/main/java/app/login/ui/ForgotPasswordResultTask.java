/*
 * Shows the result of a forgot-password request as a vertically centred dialog, built from the
 * screen, the message text and a kind given by the creator. Kind 0 shows a success dialog whose OK
 * button is wired to ConfirmActionListener kind 0, which finishes the screen. Any other kind shows
 * a failure dialog with no listener attached.
 */
package app.login.ui;

import android.view.Gravity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.ForgotPasswordActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class ForgotPasswordResultTask implements Runnable {

    public final int kind;

    public final ForgotPasswordActivity activity;

    public final String message;

    public ForgotPasswordResultTask(ForgotPasswordActivity pageContext,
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
                // hideLoading runs first in both branches, so the loading view is gone before the
                // dialog appears.
                activity.hideLoading();
                MessageDialog dialog = MessageDialog.create(
                        activity.getString(R.string.success),
                        message,
                        activity.getString(R.string.ok));
                dialog.onPositiveListener = new ConfirmActionListener(0, this);
                DialogStyle style = new DialogStyle();
                style.gravity = Gravity.CENTER_VERTICAL;
                dialog.show(style);
                break;
            }
            default: {
                activity.hideLoading();
                MessageDialog dialog = MessageDialog.create(
                        activity.getString(R.string.failed),
                        message,
                        activity.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.gravity = Gravity.CENTER_VERTICAL;
                // No positive listener is set on the failure dialog, so confirming it never
                // reaches ConfirmActionListener and the screen is not finished by this code.
                dialog.show(style);
            }
        }
    }
}
