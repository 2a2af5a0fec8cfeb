/*
 * Submits a changed organization phone number in the same way the email listener submits an email:
 * connectivity check, loaded orgData, idle activity, then isPhoneNumber validation of the typed
 * text. The body carries eight keys: id, name, type, address, contact, phone, email and memo.
 * Absent or blank orgData values are sent as "", phone is the typed number, and type comes from
 * SessionManager's selectedTabIndex. isBusy blocks repeat taps while a request is out and is reset
 * here only if put2 returns false.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgPhoneNumberActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class OrgPhoneSubmitListener implements View.OnClickListener {
    public final ChangeOrgPhoneNumberActivity activity;

    public OrgPhoneSubmitListener(ChangeOrgPhoneNumberActivity changeOrgPhoneNumberActivity) {
        this.activity = changeOrgPhoneNumberActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeOrgPhoneNumberActivity changeOrgPhoneNumberActivity = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // When orgData is null the tap does nothing.
        if (changeOrgPhoneNumberActivity.orgData != null) {
            if (changeOrgPhoneNumberActivity.isBusy) {
                return;
            }
            changeOrgPhoneNumberActivity.hideKeyboardFor(changeOrgPhoneNumberActivity.phoneNumberEdit);
            String phoneNumber = String.valueOf(changeOrgPhoneNumberActivity.phoneNumberEdit.getText());
            // A blank or invalid number shows change_phone_number_tip and stops before any request
            // is made.
            if (AppUtils.isBlank(phoneNumber) || !AppUtils.isPhoneNumber(phoneNumber)) {
                y8.c0_2 dialog = y8.c0_2.S(changeOrgPhoneNumberActivity.getString(R.string.tip), changeOrgPhoneNumberActivity.getString(R.string.change_phone_number_tip), changeOrgPhoneNumberActivity.getString(R.string.ok));
                j5.e_2 dialogStyle = new j5.e_2();
                dialogStyle.b = 16;
                dialog.R(dialogStyle);
                return;
            }
            String propertyUrl = ApiUrls.getInstance().getPropertyUrl();
            JSONObject params = new JSONObject();
            try {
                // A missing id or name makes getString throw; because the puts follow all the
                // reads, params then stays empty but is still logged and sent.
                String id = changeOrgPhoneNumberActivity.orgData.getString("id");
                if (AppUtils.isBlank(id)) {
                    id = "";
                }
                String name = changeOrgPhoneNumberActivity.orgData.getString("name");
                if (AppUtils.isBlank(name)) {
                    name = "";
                }
                // Absent or blank optional fields become "" so the body keeps the same set of
                // keys.
                String address = (!changeOrgPhoneNumberActivity.orgData.has("address") || AppUtils.isBlank(changeOrgPhoneNumberActivity.orgData.getString("address"))) ? "" : changeOrgPhoneNumberActivity.orgData.getString("address");
                String contact = (!changeOrgPhoneNumberActivity.orgData.has("contact") || AppUtils.isBlank(changeOrgPhoneNumberActivity.orgData.getString("contact"))) ? "" : changeOrgPhoneNumberActivity.orgData.getString("contact");
                String email = (!changeOrgPhoneNumberActivity.orgData.has("email") || AppUtils.isBlank(changeOrgPhoneNumberActivity.orgData.getString("email"))) ? "" : changeOrgPhoneNumberActivity.orgData.getString("email");
                String memo = (!changeOrgPhoneNumberActivity.orgData.has("memo") || AppUtils.isBlank(changeOrgPhoneNumberActivity.orgData.getString("memo"))) ? "" : changeOrgPhoneNumberActivity.orgData.getString("memo");
                params.put("id", id);
                params.put("name", name);
                params.put("type", SessionManager.getInstance().selectedTabIndex);
                params.put("address", address);
                params.put("contact", contact);
                // phone comes from the edit field; every other value comes from orgData or the
                // session.
                params.put("phone", phoneNumber);
                params.put("email", email);
                params.put("memo", memo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS", params.toString());
            changeOrgPhoneNumberActivity.isBusy = true;
            changeOrgPhoneNumberActivity.showLoading();
            // The generic error text is preset as the message for the case where put2 cannot start
            // the request.
            changeOrgPhoneNumberActivity.pageTitle = changeOrgPhoneNumberActivity.getString(R.string.unexpected_error);
            // A true result leaves completion to NavigationRequestCallback mode 15.
            if ((new HttpRequester()).put2(propertyUrl, params, new androidx.recyclerview.widget.NavigationRequestCallback(15, changeOrgPhoneNumberActivity))) {
                return;
            }
            // Otherwise clear isBusy and show the preset error on the UI thread with UiThreadTask
            // mode 27.
            String message = changeOrgPhoneNumberActivity.pageTitle;
            changeOrgPhoneNumberActivity.isBusy = false;
            changeOrgPhoneNumberActivity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(changeOrgPhoneNumberActivity, 27, message));
        }
    }
}
