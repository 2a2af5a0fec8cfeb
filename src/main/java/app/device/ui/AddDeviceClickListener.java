/*
 * Handles the add-device button: it checks the network and a busy flag, then validates the device
 * id, the license code and, when the license switch is on, the file format choice. It then posts a
 * registration request whose response goes to a NavigationRequestCallback with code 24. Each
 * failed check shows a centred tip dialog and returns before any request is made. isBusy is set
 * just before the post and is cleared here only when the post could not be started.
 */
package app.device.ui;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.settings.handlers.FailureRunnable;
import app.state.AppState;
import app.loading.LoadingState;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class AddDeviceClickListener implements View.OnClickListener {
    public final AddDeviceActivity activity;

    public AddDeviceClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("####","onClickAddButton");

        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // A click while a registration is in flight does nothing, because isBusy is set further
        // down before posting.
        if (activity.isBusy) {
            return;
        }

        activity.hideKeyboardFor(activity.deviceIdEdit);
        activity.hideKeyboardFor(activity.liscenseCodeEdit);
        activity.hideKeyboardFor(activity.descriptionEdit);

        // intercept illegal operation
        AppState.loadingState = new LoadingState();
        MessageDialog dialog;
        DialogStyle dialogStyle;

        String deviceId = activity.deviceIdEdit.getText().toString().trim();
        if (AppUtils.isBlank(deviceId)) {
            dialog = MessageDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.add_device_tip), activity.getString(R.string.ok));
            dialogStyle = new DialogStyle();
            dialogStyle.gravity = Gravity.CENTER_VERTICAL;
            dialog.show(dialogStyle);
            return;
        }

        String licenseCode = activity.liscenseCodeEdit.getText().toString().trim();
        if (AppUtils.isBlank(licenseCode)) {
            dialog = MessageDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.add_device_tip2), activity.getString(R.string.ok));
            dialogStyle = new DialogStyle();
            dialogStyle.gravity = Gravity.CENTER_VERTICAL;
            dialog.show(dialogStyle);
            return;
        }

        String deviceDesc = activity.descriptionEdit.getText().toString().trim();
        // A blank description is not an error; it is sent as an empty memo.
        if (AppUtils.isBlank(deviceDesc)) {
            deviceDesc = "";
        }

        // The format defaults to "ply" and stays so while the switch is off. With the switch on,
        // one of the two radios must be checked, and radio2 selects "stl".
        String fileFormat = "ply";
        if (activity.liscenseSwitch.isChecked()) {
            if (!activity.radio1.isChecked() && !activity.radio2.isChecked()) {
                dialog = MessageDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.add_device_tip3), activity.getString(R.string.ok));
                dialogStyle = new DialogStyle();
                dialogStyle.gravity = Gravity.CENTER_VERTICAL;
                dialog.show(dialogStyle);
                return;
            }

            if (activity.radio2.isChecked()) {
                fileFormat = "stl";
            }
        }

        String url = ApiUrls.getInstance().getDeviceScanUrl() + "/regist";
        JSONObject params = new JSONObject();
        try {
            params.put("comCode", 1);
            // encryptType is 2 with the license switch on and 1 otherwise, so it follows the same
            // switch that gates the format choice.
            params.put("encryptType", activity.liscenseSwitch.isChecked() ? 2 : 1);
            params.put("memo", deviceDesc);
            String desc = AddDeviceActivity.getProductName(deviceId);
            params.put("name", desc);
            params.put("number", deviceId);
            // The secret is the license code. In the log line below, JSONObject.quote turns a code
            // such as AB12 into "AB12", the exact form toString writes, so that text is replaced
            // by "***".
            params.put("secret", licenseCode);
            params.put("scanType", fileFormat);
        } catch (JSONException e) {
            // A put failure is only logged, and the request still goes out with whatever fields
            // were filled.
            e.printStackTrace();
        }

        // the license code is masked in the log
        Log.d("#### Request-PARAMS", params.toString().replace(JSONObject.quote(licenseCode), "\"***\""));

        activity.isBusy = true;
        activity.showLoading();

        // pageTitle is preset to the generic error text so that any later failure path reading it,
        // here or in the callback, has a message.
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        boolean result = requester.post2(url, params, new androidx.recyclerview.widget.NavigationRequestCallback(24, activity));
        // A false return means the request was never sent, so the busy flag is released here and
        // FailureRunnable code 6 shows the message on the UI thread.
        if (!result) {
            String msg = activity.pageTitle;
            activity.isBusy = false;
            activity.runOnUiThread(new FailureRunnable(activity, 6, msg));
        }
    }
}
