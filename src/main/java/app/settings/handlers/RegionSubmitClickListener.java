/*
 * Submits a changed region from the change-region screen. It checks connectivity and the busy
 * flag, reads the country, state and city fields, and shows a tip when all three are blank.
 * Otherwise it sends userId, address and the three fields as JSON through HttpRequester.put2 to
 * the corehost /api2/user path. isBusy is set before the request, so later clicks return early
 * until something clears it. If put2 returns false, showError gets the page title, which was set
 * to the unexpected_error text just before.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.common.UrlBuilder;

public final class RegionSubmitClickListener implements View.OnClickListener {

    public final ChangeRegionActivity activity;

    public RegionSubmitClickListener(ChangeRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeRegionActivity activity = this.activity;
        activity.getClass();
        Log.d("####", "onClickSubmitButton");
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        // This check comes after the network test, so an offline click shows the toast even while
        // a request is pending.
        if (activity.isBusy) {
            return;
        }
        activity.hideKeyboardFor(activity.countryEdit);
        activity.hideKeyboardFor(activity.stateEdit);
        activity.hideKeyboardFor(activity.cityEdit);
        String sCountryElem = activity.countryEdit.getText().toString();
        if (sCountryElem == null) {
            sCountryElem = "";
        }
        String sAreaElem = activity.stateEdit.getText().toString();
        if (sAreaElem == null) {
            sAreaElem = "";
        }
        String sCityElem = activity.cityEdit.getText().toString();
        if (sCityElem == null) {
            sCityElem = "";
        }
        // the tip is shown only when all three fields are empty
        if (AppUtils.isBlank(sCountryElem) && AppUtils.isBlank(sAreaElem)
                && AppUtils.isBlank(sCityElem)) {
            y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.tip),
                    activity.getString(R.string.change_region_tip), activity.getString(R.string.ok));
            j5.e_2 mStyle = new j5.e_2();
            mStyle.b = 16;
            dialog.R(mStyle);
            return;
        }

        String baseUrl = ConfigStore.get("corehost");
        // With a blank corehost this empty string is what gets passed to put2.
        String submitUrl = "";
        if (!AppUtils.isBlank(baseUrl)) {
            submitUrl = UrlBuilder.append(baseUrl, "/api2/user");
        }

        String sUserId = "";
        String sAddress = "";
        JSONObject params = new JSONObject();
        try {
            if (activity.userDataJson != null) {
                if (activity.userDataJson.has("userId")) {
                    String userId = activity.userDataJson.getString("userId");
                    // A blank stored value is sent as an empty string, the same as a missing key.
                    sUserId = AppUtils.isBlank(userId) ? "" : userId;
                }

                if (activity.userDataJson.has("address")) {
                    String address = activity.userDataJson.getString("address");
                    sAddress = AppUtils.isBlank(address) ? "" : address;
                }
            } else {
                // without user data every field is sent empty
                sCountryElem = "";
                sAreaElem = "";
                sCityElem = "";
            }
            // A JSONException partway through leaves params with only the keys put so far, and the
            // request is still sent.
            params.put("userId", sUserId);
            params.put("address", sAddress);
            params.put("city", sCityElem);
            params.put("area", sAreaElem);
            params.put("country", sCountryElem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", params.toString());

        // isBusy and the loading state are set before put2, and pageTitle is set so that showError
        // has the unexpected_error text if put2 returns false.
        activity.isBusy = true;
        activity.showLoading();
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        HttpRequester requester3 = new HttpRequester();
        boolean bOk = requester3.put2(submitUrl, params, new androidx.recyclerview.widget.NavigationRequestCallback(17, activity));
        if (!bOk) {
            activity.showError(activity.pageTitle);
        }
    }

}
