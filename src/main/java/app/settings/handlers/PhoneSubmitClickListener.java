/*
 * Checks and sends the phone number change confirmation when the submit button is tapped. It tests
 * the network and the activity's isBusy flag first, then the number and the verification code, and
 * shows a tip dialog for the first bad input. Valid input is posted as JSON to the phone change
 * URL with /confirm appended. ChangePhoneCallback with outcome 0 handles the reply and clears
 * isBusy.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;

public final class PhoneSubmitClickListener implements View.OnClickListener {
    public final ChangePhoneNumberActivity activity;

    public PhoneSubmitClickListener(ChangePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Log.d("####", "onClickSubmitButton");

        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
        } else if (!this.activity.isBusy) {
            this.activity.hideKeyboardFor(this.activity.usernameEdit);
            this.activity.hideKeyboardFor(this.activity.verificationCodeEdit);

            final String phoneNum = this.activity.usernameEdit.getText().toString();

            if (!AppUtils.isValidPhoneNumber(phoneNum)) {
                final y8.c0_2 errorDialog = y8.c0_2.S(
                        this.activity.getString(R.string.tip),
                        this.activity.getString(
                                R.string.change_phone_number_tip),
                        this.activity.getString(R.string.ok));

                final j5.e_2 style = new j5.e_2();
                style.b = 16;
                errorDialog.R(style);
            } else {
                final String vcode = this.activity.verificationCodeEdit.getText().toString();

                if (AppUtils.isBlank(vcode)) {
                    final y8.c0_2 errorDialog = y8.c0_2.S(
                            this.activity.getString(R.string.tip),
                            this.activity.getString(R.string.change_phone_number_tip3),
                            this.activity.getString(R.string.ok));

                    final j5.e_2 style = new j5.e_2();
                    style.b = 16;
                    errorDialog.R(style);
                } else {
                    ApiUrls.getInstance();
                    final String engagementUrl = ApiUrls.getPhoneChangeUrl() + "/confirm";

                    final JSONObject params = new JSONObject();
                    try {
                        params.put("number", phoneNum);
                        params.put("code", vcode);
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                    Log.d("#### Request-PARAMS", params.toString());

                    // isBusy, the loading view and the default pageTitle are set before the
                    // request, so every callback path finds them in place. pageTitle is the text
                    // shown when the server's code is not recognised.
                    this.activity.isBusy = true;
                    this.activity.showLoading();
                    this.activity.pageTitle = this.activity.getString(R.string.unexpected_error);

                    final HttpRequester httpRequester = new HttpRequester();

                    final ChangePhoneCallback callback = new ChangePhoneCallback(activity, 0);

                    final boolean valid = httpRequester.post2(engagementUrl, params, callback);

                    // When post2 returns false, the default message is shown at once.
                    if (!valid) {
                        this.activity.showMessage(this.activity.pageTitle);
                    }
                }
            }
        }
    }
}
