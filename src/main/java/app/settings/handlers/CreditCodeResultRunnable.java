/*
 * Runnable that hides the credit-code activity's loading indicator and then applies the result of
 * a credit-code step; the mode is chosen at construction. Mode 0 shows the activity's stored photo
 * bitmap and puts the given text into the credit-code field. Any other mode shows a failure dialog
 * that uses the given text as its message, at text size 16.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;

import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class CreditCodeResultRunnable implements Runnable {
    public final int mode;
    public final ChangeOrgCreditCodeActivity activity;
    public final String text;

    public CreditCodeResultRunnable(ChangeOrgCreditCodeActivity activity, String data, int type) {
        this.mode = type;
        this.activity = activity;
        this.text = data;
    }

    @Override
    public final void run() {
        int type = this.mode;
        String str = this.text;
        ChangeOrgCreditCodeActivity activity = this.activity;
        switch (type) {
            case 0:
                activity.hideLoading();
                activity.uploadedImageView.setImageBitmap(activity.photoBitmap);
                // The same text field serves two purposes: it fills the edit box in mode 0 and is
                // the dialog message in every other mode.
                activity.creditCodeEdit.setText(str);
                return;
            default:
                activity.hideLoading();
                // A fresh LoadingState is set as the global style before the dialog is built,
                // matching the other dialog paths in these handlers.
                AppState.globalStyle = new LoadingState();

                MessageDialog messageDialog = MessageDialog.showMessage(activity.getString(R.string.failed), str,
                        activity.getString(R.string.ok));
                DialogStyle pageStyle = new DialogStyle();

                pageStyle.textSize = 16;
                messageDialog.applyMessageStyle(pageStyle);
        }

    }
}
