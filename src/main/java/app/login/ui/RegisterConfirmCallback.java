/*
 * Handles the two buttons of the verification-code dialog on the register screen, chosen by kind.
 * Kind 0 only hides the loading indicator and returns false. Any other kind checks the entered
 * code, network, busy flag, email and password in turn. At the first failure it shows a centered
 * tip dialog and stops; otherwise it posts the email confirmation request, with
 * RegisterResponseCallback kind 0 as the reply handler. Every path except kind 0 returns true.
 */
package app.login.ui;

import android.util.Log;
import android.view.Gravity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.style.DialogStyle;
import app.ui.action.InputClickHandler;

public final class RegisterConfirmCallback implements InputClickHandler {

    public final RegisterActivity activity;
    /**
     * 0 selects the cancel path; any other value selects the confirm path.
     */
    public final int kind;

    public RegisterConfirmCallback(RegisterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onInput(final String value) {
        RegisterActivity activity;

        switch (kind) {
            case 0:
                this.activity.hideLoading();
                return false;

            default:
                activity = this.activity;

                // A blank code shows the verification tip, before the network and busy checks.
                if (AppUtils.isBlank(value)) {
                    DialogStyle blankStyle = new DialogStyle();
                    blankStyle.gravity = Gravity.CENTER_VERTICAL;
                    MessageDialog.create(activity.getString(R.string.tip), activity.getString(R.string.verificaiton_tip1), activity.getString(R.string.ok)).show(blankStyle);
                    return true;
                }

                Log.d("####", "registerConfirm");

                AppUtils.getInstance();

                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                    return true;
                }

                // isBusy is set below before the request and cleared by RegisterResponseCallback,
                // so a second tap while a request is in flight does nothing.
                if (activity.isBusy) {
                    return true;
                }

                MessageDialog dialog;
                DialogStyle style;

                if (AppUtils.isBlank(value)) {
                    dialog = MessageDialog.create(activity.getString(R.string.tip), activity.getString(R.string.verificaiton_tip1), activity.getString(R.string.ok));

                    style = new DialogStyle();
                    style.gravity = Gravity.CENTER_VERTICAL;
                    dialog.show(style);
                    return true;
                }

                // The username is trimmed before the email check and sent trimmed; the password is
                // checked and sent exactly as typed.
                String username = activity.usernameEdit.getText().toString().trim();
                if (!AppUtils.isEmail(username)) {
                    dialog = MessageDialog.create(activity.getString(R.string.tip), activity.getString(R.string.enter_tip2), activity.getString(R.string.ok));

                    style = new DialogStyle();
                    style.gravity = Gravity.CENTER_VERTICAL;
                    dialog.show(style);
                    return true;
                }

                String password = activity.passwordEdit.getText().toString();
                if (!AppUtils.isValidPassword(password)) {
                    dialog = MessageDialog.create(activity.getString(R.string.tip), activity.getString(R.string.password_requirement), activity.getString(R.string.ok));

                    style = new DialogStyle();
                    style.gravity = Gravity.CENTER_VERTICAL;
                    dialog.show(style);
                    return true;
                }
                ApiUrls instance = ApiUrls.getInstance();

                String url = instance.getRegisterUrl() + "/email/confirm";

                JSONObject params = new JSONObject();
                try {
                    params.put("email", username);
                    params.put("code", value);
                    params.put("password", password);
                    params.put("confirmPassword", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The busy flag is raised before the request goes out, so it is already set by the
                // time any reply arrives.
                activity.isBusy = true;
                activity.showLoading();

                // Set before sending, so any failure path that finds no specific error text shows
                // this generic one.
                activity.errorMessage = activity.getString(R.string.unexpected_error);

                // When post2 returns false, the generic error is shown here at once; otherwise the
                // outcome arrives in RegisterResponseCallback.
                if (!HttpRequester.getInstance().post2(url, params, new RegisterResponseCallback(activity, 0))) {
                    activity.showError(activity.errorMessage);
                }
                return true;
        }
    }
}
