/*
 * Submits an invitation for the device shown in InviteUserActivity. A tap is accepted only while
 * pendingSubmit is false; it then raises the flag, and InviteUserTask kind 0 clears it 3000 ms
 * later. The handler then checks the expiration date (not needed for data receivers) and the
 * email, and sends a GET to the numberlink endpoint whose response goes to ResponseHandler kind 3.
 * isBusy blocks a second request while one is in flight.
 */
package app.device.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;

import app.dialog.MessageDialog;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.settings.handlers.FailureRunnable;
import app.loading.LoadingState;
import app.style.DialogStyle;
import app.state.AppState;

public final class InviteSubmitClickListener implements View.OnClickListener {
    public final InviteUserActivity activity;

    public InviteSubmitClickListener(InviteUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InviteUserActivity activity = this.activity;
        // Taps within 3 seconds of an accepted tap are dropped; the date picker listener shares
        // this same flag.
        if (!activity.pendingSubmit) {
            activity.pendingSubmit = true;
            Handler handler = new Handler();
            handler.postDelayed(new InviteUserTask(activity, 0), 3000);

            // A data receiver may be invited without an expiration date; other invitations need
            // one, or the expiration tip is shown.
            if (activity.forDataReceiver || !AppUtils.isBlank(activity.selectedExpiration)) {
                String email = activity.emailEdit.getText().toString();
                // The email must be non-blank and pass the isEmail check; otherwise the
                // invalid-email tip dialog is shown.
                if (!AppUtils.isBlank(email) && AppUtils.isEmail(email)) {
                    // A request in flight makes the tap a no-op, but pendingSubmit stays raised
                    // until the delayed task clears it.
                    if (activity.isBusy) {
                        return;
                    }

                    activity.hideKeyboard();

                    String apiUrl = ApiUrls.getInstance().getDeviceScanUrl();

                    String number = activity.deviceIdValue.getText().toString();
                    String expirationDate = activity.selectedExpiration;
                    String url = apiUrl + "/numberlink?" + "number=" + number + "&email=" + Uri.encode(email) + "&time=" + expirationDate;

                    activity.isBusy = true;
                    activity.showLoading();
                    // The generic error text is stored first so that it is the message shown if
                    // the request cannot be started.
                    activity.pageTitle = activity.getString(R.string.unexpected_error);
                    // get returning false means nothing was sent. isBusy is lowered so the user
                    // can retry, and FailureRunnable kind 15 shows the stored message.
                    if (!new HttpRequester().get(url, new ResponseHandler(3, activity))) {
                        String errorTitle = activity.pageTitle;
                        activity.isBusy = false;
                        activity.runOnUiThread(new FailureRunnable(activity, 15, errorTitle));
                    }

                    return;
                }

                String dialogTitle = activity.getString(R.string.tip);
                MessageDialog dialog = MessageDialog.newInstance(dialogTitle, activity.getString(R.string.error_desc8), activity.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.mode = 16;
                dialog.setDialogStyle(style);
                return;
            }

            // Reached only when an expiration date is required but none has been picked.
            AppState.loadingState = new LoadingState();
            String expirationMsg = activity.getString(R.string.add_device_user_tip);
            String dialogTitle = activity.getString(R.string.tip);
            MessageDialog dialog = MessageDialog.newInstance(dialogTitle, expirationMsg, activity.getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.mode = 16;
            dialog.setDialogStyle(style);
        }
    }
}
