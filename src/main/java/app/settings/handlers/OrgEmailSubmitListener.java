/*
 * Submits a changed organization email. It checks connectivity, needs orgData to be loaded and the
 * activity to be idle, validates the typed address, then sends the whole property record with the
 * new email through HttpRequester.put2 to the property URL. Other fields are copied from orgData,
 * and absent or blank values are sent as empty strings; type comes from SessionManager's
 * selectedTabIndex. isBusy is set before the request and cleared here only when put2 returns
 * false.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgEmailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class OrgEmailSubmitListener implements View.OnClickListener {
    public final ChangeOrgEmailActivity activity;

    public OrgEmailSubmitListener(ChangeOrgEmailActivity changeOrgEmailActivity) {
        this.activity = changeOrgEmailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeOrgEmailActivity changeOrgEmailActivity = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // When orgData is null the tap is ignored without any message.
        if (changeOrgEmailActivity.orgData != null) {
            if (changeOrgEmailActivity.isBusy) {
                return;
            }
            changeOrgEmailActivity.hideKeyboardFor(changeOrgEmailActivity.emailEdit);
            String email = String.valueOf(changeOrgEmailActivity.emailEdit.getText());
            // Blank or malformed input shows the change_email_tip dialog and sends nothing.
            if (AppUtils.isBlank(email) || !AppUtils.isEmail(email)) {
                y8.c0_2 dialog = y8.c0_2.S(changeOrgEmailActivity.getString(R.string.tip), changeOrgEmailActivity.getString(R.string.change_email_tip), changeOrgEmailActivity.getString(R.string.ok));
                j5.e_2 dialogStyle = new j5.e_2();
                dialogStyle.b = 16;
                dialog.R(dialogStyle);
                return;
            }
            String propertyUrl = (ApiUrls.getInstance()).getPropertyUrl();
            JSONObject params = new JSONObject();
            String phone = "";
            try {
                // getString throws when id or name is absent; because every put comes after all
                // the reads, params then stays empty and is still logged and sent below.
                String id = changeOrgEmailActivity.orgData.getString("id");
                if (AppUtils.isBlank(id)) {
                    id = "";
                }
                String name = changeOrgEmailActivity.orgData.getString("name");
                if (AppUtils.isBlank(name)) {
                    name = "";
                }
                // has() is checked before getString so that an absent optional key gives ""
                // instead of an exception; a blank value also gives "".
                String address = (changeOrgEmailActivity.orgData.has("address") && !AppUtils.isBlank(changeOrgEmailActivity.orgData.getString("address"))) ? changeOrgEmailActivity.orgData.getString("address") : "";
                String contact = (changeOrgEmailActivity.orgData.has("contact") && !AppUtils.isBlank(changeOrgEmailActivity.orgData.getString("contact"))) ? changeOrgEmailActivity.orgData.getString("contact") : "";
                if (changeOrgEmailActivity.orgData.has("phone") && !AppUtils.isBlank(changeOrgEmailActivity.orgData.getString("phone"))) {
                    phone = changeOrgEmailActivity.orgData.getString("phone");
                }
                String memo = (changeOrgEmailActivity.orgData.has("memo") && !AppUtils.isBlank(changeOrgEmailActivity.orgData.getString("memo"))) ? changeOrgEmailActivity.orgData.getString("memo") : "";
                params.put("id", id);
                params.put("name", name);
                // type is taken from the session's selectedTabIndex, not from orgData.
                params.put("type", (SessionManager.getInstance()).selectedTabIndex);
                params.put("address", address);
                params.put("contact", contact);
                params.put("phone", phone);
                params.put("email", email);
                params.put("memo", memo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS", params.toString());
            changeOrgEmailActivity.isBusy = true;
            changeOrgEmailActivity.showLoading();
            // pageTitle is preset to the generic error text so there is a message to show if put2
            // cannot start the request.
            changeOrgEmailActivity.pageTitle = changeOrgEmailActivity.getString(R.string.unexpected_error);
            if ((new HttpRequester()).put2(propertyUrl, params, new androidx.recyclerview.widget.NavigationRequestCallback(13, changeOrgEmailActivity))) {
                return;
            }
            // put2 returned false: clear isBusy so a later tap can retry, then show the preset
            // message on the UI thread through UiThreadTask mode 25.
            String message = changeOrgEmailActivity.pageTitle;
            changeOrgEmailActivity.isBusy = false;
            changeOrgEmailActivity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(changeOrgEmailActivity, 25, message));
        }
    }
}
