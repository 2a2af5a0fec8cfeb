/*
 * Shows the outcome of a forgot-password request as a message dialog on the forgot-password
 * activity, with the branch chosen by the mode given at construction. Every branch first hides the
 * activity's loading indicator, then builds a dialog from the given message and an OK label, and
 * shows it with the same style flags. Modes 0 and 1 both use the success title and differ only in
 * the code passed to the confirm listener, which also receives this task. Any other mode uses the
 * failed title and attaches no listener.
 */
package app.login.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.ForgotPasswordForCNActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class ForgotPasswordResultTask2 implements Runnable
{
    public final int mode;
    public final ForgotPasswordForCNActivity activity;
    public final String message;

    public ForgotPasswordResultTask2(ForgotPasswordForCNActivity act, String message, int mode)
    {
        this.mode = mode;
        this.activity = act;
        this.message = message;
    }

    @Override
    public final void run()
    {
        switch (mode) {
            case 0:
                activity.hideLoading();
                MessageDialog missingDialog = MessageDialog.newInstance(
                        activity.getString(R.string.success),
                        message,
                        activity.getString(R.string.ok));
                missingDialog.actionListener = new ConfirmActionListener(1, this);
                DialogStyle style2 = new DialogStyle();
                style2.flags = 16;
                missingDialog.show(style2);
                break;
            case 1:
                activity.hideLoading();
                MessageDialog successDialog = MessageDialog.newInstance(
                        activity.getString(R.string.success),
                        message,
                        activity.getString(R.string.ok));
                successDialog.actionListener = new ConfirmActionListener(2, this);
                DialogStyle style = new DialogStyle();
                style.flags = 16;
                successDialog.show(style);
                break;
            // Any mode other than 0 or 1, including negative values, lands here with no action
            // listener set.
            default:
                activity.hideLoading();
                MessageDialog errorDialog = MessageDialog.newInstance(
                        activity.getString(R.string.failed),
                        message,
                        activity.getString(R.string.ok));
                DialogStyle flags = new DialogStyle();
                flags.flags = 16;
                errorDialog.show(flags);
                break;
        }
    }
}
