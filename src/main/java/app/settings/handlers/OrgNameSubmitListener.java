/*
 * Submits a new organization name to the customer URL. After the connectivity check it needs
 * orgData to be loaded and the activity to be idle, and it rejects a blank name, or one longer
 * than 25 characters, with a tip dialog. Otherwise it builds the request body from the typed name
 * plus fields copied out of orgData. Unlike the email and phone listeners, optional fields are
 * sent only when they are present and non-blank, and type, noticeable and resendable are read as
 * integers from orgData. isBusy is set before put2 and cleared here only if put2 returns false.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeOrgNameActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class OrgNameSubmitListener implements View.OnClickListener {
    public final ChangeOrgNameActivity activity;

    public OrgNameSubmitListener(ChangeOrgNameActivity changeOrgNameActivity) {
        this.activity = changeOrgNameActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChangeOrgNameActivity changeOrgNameActivity = this.activity;
        Log.d("####", "onClickSubmitButton");
        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // When orgData is null the tap does nothing.
        if (changeOrgNameActivity.orgData != null) {
            if (changeOrgNameActivity.isBusy) {
                return;
            }
            changeOrgNameActivity.hideKeyboardFor(changeOrgNameActivity.nameEdit);
            String orgName = String.valueOf(changeOrgNameActivity.nameEdit.getText());
            if (AppUtils.isBlank(orgName)) {
                y8.c0_2 dialog = y8.c0_2.S(changeOrgNameActivity.getString(R.string.tip), changeOrgNameActivity.getString(R.string.change_org_name_tip2), changeOrgNameActivity.getString(R.string.ok));
                j5.e_2 dialogStyle = new j5.e_2();
                dialogStyle.b = 16;
                dialog.R(dialogStyle);
            } else if (orgName.length() > 25) {
                y8.c0_2 dialog2 = y8.c0_2.S(changeOrgNameActivity.getString(R.string.tip), changeOrgNameActivity.getString(R.string.change_org_name_tip), changeOrgNameActivity.getString(R.string.ok));
                j5.e_2 dialogStyle2 = new j5.e_2();
                dialogStyle2.b = 16;
                dialog2.R(dialogStyle2);
            } else {
                String custUrl = (ApiUrls.getInstance()).getCustUrl();
                JSONObject params = new JSONObject();
                try {
                    // id is required: getString throws if it is missing, and the catch below
                    // returns without sending anything, unlike the email and phone listeners,
                    // which send whatever params they hold.
                    String id = changeOrgNameActivity.orgData.getString("id");
                    if (AppUtils.isBlank(id)) {
                        id = "";
                    }
                    params.put("id", id);
                    params.put("name", orgName);
                    // Keys absent from orgData are left out of params rather than sent as empty
                    // values, so params carries only the fields the record already had.
                    if (changeOrgNameActivity.orgData.has("type")) {
                        params.put("type", changeOrgNameActivity.orgData.getInt("type"));
                    }
                    if (changeOrgNameActivity.orgData.has("attachments")) {
                        JSONArray attachments = changeOrgNameActivity.orgData.getJSONArray("attachments");
                        if (attachments != null) {
                            params.put("attachments", attachments);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("address")) {
                        String address = changeOrgNameActivity.orgData.getString("address");
                        // Blank string values are skipped in the same way as absent keys.
                        if (!AppUtils.isBlank(address)) {
                            params.put("address", address);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("area")) {
                        String area = changeOrgNameActivity.orgData.getString("area");
                        if (!AppUtils.isBlank(area)) {
                            params.put("area", area);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("contact")) {
                        String contact = changeOrgNameActivity.orgData.getString("contact");
                        if (!AppUtils.isBlank(contact)) {
                            params.put("contact", contact);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("phone")) {
                        String phone = changeOrgNameActivity.orgData.getString("phone");
                        if (!AppUtils.isBlank(phone)) {
                            params.put("phone", phone);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("email")) {
                        String email = changeOrgNameActivity.orgData.getString("email");
                        if (!AppUtils.isBlank(email)) {
                            params.put("email", email);
                        }
                    }
                    if (changeOrgNameActivity.orgData.has("memo")) {
                        String memo = changeOrgNameActivity.orgData.getString("memo");
                        if (!AppUtils.isBlank(memo)) {
                            params.put("memo", memo);
                        }
                    }
                    // getInt throws if noticeable or resendable cannot be read as an int, which
                    // cancels the whole submit through the catch below.
                    if (changeOrgNameActivity.orgData.has("noticeable")) {
                        params.put("noticeable", changeOrgNameActivity.orgData.getInt("noticeable"));
                    }
                    if (changeOrgNameActivity.orgData.has("resendable")) {
                        params.put("resendable", changeOrgNameActivity.orgData.getInt("resendable"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Log.d("#### Request-PARAMS", params.toString());
                // isBusy and loading are set before put2, so a second tap during the request
                // returns early at the isBusy check above.
                changeOrgNameActivity.isBusy = true;
                changeOrgNameActivity.showLoading();
                changeOrgNameActivity.pageTitle = changeOrgNameActivity.getString(R.string.unexpected_error);
                // A true result leaves the reply to NavigationRequestCallback mode 14.
                if ((new HttpRequester()).put2(custUrl, params, new androidx.recyclerview.widget.NavigationRequestCallback(14, changeOrgNameActivity))) {
                    return;
                }
                // put2 returned false: reset isBusy and show the preset error on the UI thread
                // through UiThreadTask mode 26.
                String message = changeOrgNameActivity.pageTitle;
                changeOrgNameActivity.isBusy = false;
                changeOrgNameActivity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(changeOrgNameActivity, 26, message));
            }
        }
    }
}
