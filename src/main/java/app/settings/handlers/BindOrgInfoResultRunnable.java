/*
 * Reports the outcome of an organization-info step on the UI thread, and both branches hide
 * loading first. Type 0 shows the activity's selectedBitmap in uploadedImageView and puts message
 * into creditCodeEdit, so message carries the credit code there. Any other type shows message as
 * the body of a failure alert.
 */
package app.settings.handlers;

import app.dialog.MessageDialog;
import app.style.DialogStyle;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;

public final class BindOrgInfoResultRunnable implements Runnable {
    public final BindOrgInfoActivity activity;
    public final String message;
    public final int type;

    public BindOrgInfoResultRunnable(final BindOrgInfoActivity target, final String message, final int type) {
        this.type = type;
        this.activity = target;
        this.message = message;
    }

    @Override
    public final void run() {
        final String message = this.message;
        final BindOrgInfoActivity activity = this.activity;

        // Only 0 selects the success path. Every other value, including negatives, shows the
        // failure alert.
        switch (this.type) {
            case 0: {
                activity.hideLoading();
                activity.uploadedImageView.setImageBitmap(activity.selectedBitmap);
                activity.creditCodeEdit.setText(message);
                break;
            }
            default: {
                activity.hideLoading();
                MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.failed), message, activity.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.showWithConfirmStyle(style);
                break;
            }
        }
    }
}
