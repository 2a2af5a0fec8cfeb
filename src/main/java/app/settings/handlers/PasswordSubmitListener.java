/*
 * Validates the change-password form and sends it to the core host. Checks run in a fixed order:
 * connectivity, isBusy, old password present, new password present, new password passes
 * isValidPassword, confirmation present, confirmation equal to the new password. The first check
 * that fails shows its tip dialog and stops. The body carries oldPassword, newPassword and
 * confirmPassword and goes through put2 to /api2/user/password/change on the host stored under
 * corehost.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;

public final class PasswordSubmitListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;

    public PasswordSubmitListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangePasswordActivity changePasswordActivity = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (changePasswordActivity.isBusy) {
            return;
        }
        // All three fields hide the keyboard before validation, whichever of them had focus.
        changePasswordActivity.hideKeyboardFor(changePasswordActivity.oldPasswordEdit);
        changePasswordActivity.hideKeyboardFor(changePasswordActivity.newPasswordEdit);
        changePasswordActivity.hideKeyboardFor(changePasswordActivity.confirmPasswordEdit);
        String oldPassword = changePasswordActivity.oldPasswordEdit.getText().toString();
        if (AppUtils.isBlank(oldPassword)) {
            y8.c0_2 dialog = y8.c0_2.S(changePasswordActivity.getString(R.string.tip), changePasswordActivity.getString(R.string.change_password_tip), changePasswordActivity.getString(R.string.ok));
            j5.e_2 dialogStyle = new j5.e_2();
            dialogStyle.b = 16;
            dialog.R(dialogStyle);
            return;
        }
        String newPassword = changePasswordActivity.newPasswordEdit.getText().toString();
        if (AppUtils.isBlank(newPassword)) {
            y8.c0_2 dialog2 = y8.c0_2.S(changePasswordActivity.getString(R.string.tip), changePasswordActivity.getString(R.string.change_password_tip2), changePasswordActivity.getString(R.string.ok));
            j5.e_2 dialogStyle2 = new j5.e_2();
            dialogStyle2.b = 16;
            dialog2.R(dialogStyle2);
            return;
        }
        // Strength is checked before the confirmation, so a weak new password is reported even
        // when the two entries differ.
        if (!AppUtils.isValidPassword(newPassword)) {
            y8.c0_2 dialog3 = y8.c0_2.S(changePasswordActivity.getString(R.string.tip), changePasswordActivity.getString(R.string.password_requirement), changePasswordActivity.getString(R.string.ok));
            j5.e_2 dialogStyle3 = new j5.e_2();
            dialogStyle3.b = 16;
            dialog3.R(dialogStyle3);
            return;
        }
        String confirmPassword = changePasswordActivity.confirmPasswordEdit.getText().toString();
        // An empty confirmation and a mismatch both show change_password_tip3.
        if (AppUtils.isBlank(confirmPassword)) {
            y8.c0_2 dialog4 = y8.c0_2.S(changePasswordActivity.getString(R.string.tip), changePasswordActivity.getString(R.string.change_password_tip3), changePasswordActivity.getString(R.string.ok));
            j5.e_2 dialogStyle4 = new j5.e_2();
            dialogStyle4.b = 16;
            dialog4.R(dialogStyle4);
            return;
        }
        // equals is exact and case-sensitive, so "Abc123" and "abc123" differ and stop the submit
        // here.
        if (!confirmPassword.equals(newPassword)) {
            y8.c0_2 dialog5 = y8.c0_2.S(changePasswordActivity.getString(R.string.tip), changePasswordActivity.getString(R.string.change_password_tip3), changePasswordActivity.getString(R.string.ok));
            j5.e_2 dialogStyle5 = new j5.e_2();
            dialogStyle5.b = 16;
            dialog5.R(dialogStyle5);
            return;
        }
        String coreHost = ConfigStore.getValue("corehost");
        // A blank corehost gives an empty URL, which is still passed to put2; otherwise
        // UrlBuilder.join appends the fixed path to the host.
        String changePasswordUrl = !AppUtils.isBlank(coreHost) ? UrlBuilder.join(coreHost, "/api2/user/password/change") : "";
        JSONObject params = new JSONObject();
        try {
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            params.put("confirmPassword", confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        changePasswordActivity.isBusy = true;
        changePasswordActivity.showLoading();
        // The generic error text is preset as the message for the case where put2 cannot start the
        // request.
        changePasswordActivity.pageTitle = changePasswordActivity.getString(R.string.unexpected_error);
        // If put2 returns true, NavigationRequestCallback mode 16 handles the reply; otherwise
        // showMessage displays the preset error.
        if ((new HttpRequester()).put2(changePasswordUrl, params, new androidx.recyclerview.widget.NavigationRequestCallback(16, changePasswordActivity))) {
            return;
        }
        changePasswordActivity.showMessage(changePasswordActivity.pageTitle);
    }
}
