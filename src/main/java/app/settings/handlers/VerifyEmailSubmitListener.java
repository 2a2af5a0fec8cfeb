/*
 * Validates an email and submits it for confirmation. The checks run in order: network, then
 * isBusy, then email format. Only after all pass is isBusy set, loading shown, and a GET sent to
 * the confirm path with an ActivityResponseHandler (code 6) carrying the email. A request that
 * cannot start is reported at once through VerifyEmailResultRunnable type 1.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import app.callback.ConfigStore;
import app.caselist.listeners.ActivityResponseHandler;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.VerifyEmailActivity;

public final class VerifyEmailSubmitListener implements View.OnClickListener {
    public final VerifyEmailActivity activity;

    public VerifyEmailSubmitListener(final VerifyEmailActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        final VerifyEmailActivity activity = this.activity;

        Log.d("####", "onClickSubmitButton");
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        if (activity.isBusy) {
            return;
        }
        activity.hideKeyboardFor(activity.usernameEdit);

        String email = activity.usernameEdit.getText().toString();

        if (!AppUtils.isEmail(email)) {
            MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.tip), activity.getString(R.string.change_email_tip), activity.getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.textSize = 16;
            dialog.showWithConfirmStyle(style);
            return;
        }

        String host = ConfigStore.get("corehost");
        // A blank corehost leaves the path empty, and the request is still attempted with it.
        String confirmApiPath = "";
        if (!AppUtils.isBlank(host)) {
            confirmApiPath = UrlBuilder.concat(host, "/api2/user/email/confirm");
        }

        activity.isBusy = true;
        activity.showLoading();

        // pageTitle is preset to the generic error text, so the failure message is ready if get()
        // returns false.
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        if (!requester.get(confirmApiPath, new ActivityResponseHandler(activity, email, 6))) {
            // isBusy is cleared before the failure is posted so another submit can start. Loading
            // is hidden by the posted runnable.
            activity.isBusy = false;
            String message = activity.pageTitle;
            activity.runOnUiThread(new VerifyEmailResultRunnable(activity, message, 1));
        }
    }
}
