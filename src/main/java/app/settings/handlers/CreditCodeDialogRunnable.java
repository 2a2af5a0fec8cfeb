/*
 * Runnable that hides the credit-code activity's loading indicator and then shows the outcome
 * dialog; the int given at construction picks which dialog. Mode 0 shows an error dialog with the
 * business-license identification message, text size 16, a white background and radius 100. Any
 * other mode sets the shared theme mode to 1 and shows a success message. That message's callback
 * is an ActionHandler in mode 2 that wraps this runnable. Both paths put a fresh LoadingState into
 * AppState.globalStyle before building the dialog.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;

import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.ErrorDialog;
import app.dialog.MessageDialog2;
import app.style.DialogStyle;
import app.support.AppColors;

public final class CreditCodeDialogRunnable implements Runnable {
    public final int mode;
    public final ChangeOrgCreditCodeActivity activity;

    public CreditCodeDialogRunnable(ChangeOrgCreditCodeActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int type = this.mode;
        ChangeOrgCreditCodeActivity activity = this.activity;
        switch (type) {
            case 0:
                activity.hideLoading();
                AppState.globalStyle = new LoadingState();

                ErrorDialog errorDialog = ErrorDialog.create((int) R.drawable.error,
                        activity.getString(R.string.business_license_identification_error));
                errorDialog.setup();

                DialogStyle pageStyle = new DialogStyle();

                pageStyle.textSize = 16;
                errorDialog.textStyle = pageStyle;
                // refreshView runs once after the text style is set and again after the background
                // and radius change, so the dialog shows all three before display is called.
                errorDialog.refreshView();
                errorDialog.setBackgroundColor(AppColors.white);
                errorDialog.radius = 100f;
                errorDialog.refreshView();
                errorDialog.display();
                return;
            default:
                activity.hideLoading();
                AppState.globalStyle = new LoadingState();
                AppState.themeMode = 1;

                // The callback wraps this runnable, so the handler can reach the activity held
                // here once the success dialog is acted on.
                MessageDialog2.showSuccess(activity.getString(R.string.success))
                        .setCallback(new ActionHandler(2, this));
        }

    }
}
