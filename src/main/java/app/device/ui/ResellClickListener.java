/*
 * Sends the resell request for the chosen receiver on the device transfer screen. A click needs
 * holder.device with a non-blank userId, then passes a 3-second lockout kept in
 * activity.searching. It checks that a license code was typed, then posts userId, the agree box
 * state as clean, the trimmed code as secret, and the device number to the scan URL plus /resell.
 * DeviceTransferCallback with action 0 handles the reply, and focus and keyboard are dismissed on
 * every path once a device is present.
 */
package app.device.ui;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.UserInfo;
import app.style.DialogStyle;
import app.dialog.MessageDialog;
import app.settings.handlers.FailureRunnable;
import app.state.AppState;
import app.loading.LoadingState;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class ResellClickListener implements View.OnClickListener {
    public final DeviceTransferViewHolder holder;

    public ResellClickListener(DeviceTransferViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UserInfo device = this.holder.device;
        if (device != null) {
            if (AppUtils.isBlank(this.holder.device.userId)) {
                this.holder.transferActivity.searchView.clearFocus();
                this.holder.transferActivity.hideKeyboardFor(this.holder.transferActivity.licenseCodeEdit);
                return;
            }
            String userId = this.holder.device.userId;
            DeviceTransferActivity activity = this.holder.transferActivity;

            // searching is set here and cleared by DeviceTransferRunnable 3 after 3000 ms. A
            // second tap at 1 s is ignored, while one at 3 s or later is handled. The lockout
            // starts even when no request ends up being sent.
            if (!activity.searching) {
                activity.searching = true;
                new Handler().postDelayed(new DeviceTransferRunnable(activity, 3), 3000L);
                if (!AppUtils.isBlank(userId)) {
                    AppState.state = new LoadingState();
                    String secret = activity.licenseCodeEdit.getText().toString().trim();
                    // A blank code, including one of only spaces since it is trimmed, shows a tip
                    // dialog instead of a request.
                    if (AppUtils.isBlank(secret)) {
                        MessageDialog dialog = MessageDialog.create(activity.getString(R.string.tip),
                                activity.getString(R.string.add_device_tip2),
                                activity.getString(R.string.ok));
                        DialogStyle style2 = new DialogStyle();
                        style2.alignment = Gravity.CENTER_VERTICAL;
                        dialog.setStyle(style2);
                    } else if (!activity.loading) {
                        boolean clean = activity.agreeBox.isChecked();
                        ApiUrls urls = ApiUrls.getInstance();
                        String url = urls.getDeviceScanUrl() + "/resell";
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId", userId);
                            jsonObject.put("clean", clean);
                            jsonObject.put("secret", secret);
                            jsonObject.put("number", activity.device.number);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("#### Request-PARAMS", jsonObject.toString());
                        activity.loading = true;
                        activity.showLoading();
                        // Preset fallback message: the callback overwrites pageTitle only when the
                        // reply carries a nonzero result code, so transport errors, refused
                        // replies and bad JSON show this text.
                        activity.pageTitle = activity.getString(R.string.unexpected_error);
                        HttpRequester requester = new HttpRequester();
                        // A false return from post2 is treated as no request started, so loading
                        // is reset and the failure dialog is posted right here.
                        if (!requester.post2(url, jsonObject, new DeviceTransferCallback(activity, 0))) {
                            String errorMessage = activity.pageTitle;
                            activity.loading = false;
                            activity.runOnUiThread(new FailureRunnable(activity, 12, errorMessage));
                        }
                    }
                }
            }
            activity.searchView.clearFocus();
            activity.hideKeyboardFor(activity.licenseCodeEdit);
        }
    }
}
