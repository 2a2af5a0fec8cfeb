/*
 * Turns server replies on the device transfer screen into UI updates. Action 0 reads a data object
 * with a result code: code 0 posts DeviceTransferRunnable 0, and anything else posts a
 * FailureRunnable with selector 12 and activity.pageTitle. Any other action reads a single user
 * object into activity.receivers and posts DeviceTransferRunnable 1, or 2 when the reply cannot be
 * used. ResellClickListener sends action 0 after setting pageTitle to the unexpected-error text,
 * which is what the failure dialog shows unless a result code replaces it.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.UserInfo;
import app.settings.handlers.FailureRunnable;
import app.support.StringCallback;

public final class DeviceTransferCallback implements StringCallback {
    /**
     * Selects the branch in both callbacks; action 0 clears activity.loading and any other value
     * clears activity.isBusy.
     */
    public final int action;
    public final DeviceTransferActivity activity;

    public DeviceTransferCallback(DeviceTransferActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        int messageId;
        String prompt;
        switch (action) {
            case 0: {
                // Cleared first so every exit re-enables resell, since ResellClickListener sends
                // only while loading is false.
                this.activity.loading = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());
                        if (dataObj.getBoolean("success")) {
                            JSONObject result = dataObj.getJSONObject("data");
                            if (result != null) {
                                int code = result.getInt("code");
                                if (code == 0) {
                                    this.activity.loading = false;
                                    // action is 0 here, so this posts the runnable that shows the
                                    // transfer-succeeded dialog.
                                    this.activity.runOnUiThread(new DeviceTransferRunnable(activity, action));
                                    return;
                                } else {
                                    // For example, -128 gives add_device_error4 and -6 gives
                                    // transfer_device_error2; any other nonzero code, such as -1,
                                    // gives transfer_device_error.
                                    if (code == -3) {
                                        prompt = activity.getString(R.string.add_device_error2);
                                    } else if (code == -5) {
                                        prompt = activity.getString(R.string.add_device_user_error1);
                                    } else if (code == -128) {
                                        prompt = activity.getString(R.string.add_device_error4);
                                    } else if (code == -6) {
                                        prompt = activity.getString(R.string.transfer_device_error2);
                                    } else {
                                        prompt = activity.getString(R.string.transfer_device_error);
                                    }
                                    activity.pageTitle = prompt;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every outcome except code 0, including a null response, success false
                // and JSON errors.
                String errorMessage = activity.pageTitle;
                this.activity.loading = false;
                this.activity.runOnUiThread(new FailureRunnable(this.activity, 12, errorMessage));
                break;
            }
            default: {
                messageId = DeviceTransferActivity.defaultValue;
                activity.isBusy = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());
                        if (dataObj.getBoolean("success")) {
                            JSONObject result = dataObj.getJSONObject("data");
                            if (result != null) {
                                // At most one receiver results: the data object is read as a
                                // single UserInfo and kept only if both isUser and userIdValid are
                                // true. Otherwise receivers ends up empty, but
                                // DeviceTransferRunnable 1 still runs.
                                ArrayList<UserInfo> receivers = new ArrayList<>();
                                UserInfo temp = new UserInfo(result);
                                if (temp.isUser && temp.userIdValid) {
                                    receivers.add(temp);
                                }
                                activity.isBusy = false;
                                // The replacement and the refresh are posted in this order to the
                                // same UI queue, so refreshReceivers in runnable 1 sees the new
                                // list.
                                activity.runOnUiThread(() -> { activity.receivers.clear(); activity.receivers.addAll(receivers); });
                                activity.runOnUiThread(new DeviceTransferRunnable(activity, 1));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runnable 2 clears receivers before refreshing, so an unusable lookup empties the
                // shown list instead of keeping an old receiver.
                activity.isBusy = false;
                activity.runOnUiThread(new DeviceTransferRunnable(activity, 2));
                break;
            }
        }
    }

    @Override
    public final void onFailure(String response) {

        // Transport failures take the same fallback as a refused reply: FailureRunnable 12 for
        // action 0, and DeviceTransferRunnable 2 otherwise.
        switch (action) {
            case 0: {
                Log.d("#### onFailure", response);
                String errorMessage = activity.pageTitle;
                activity.loading = false;
                activity.runOnUiThread(new FailureRunnable(activity, 12, errorMessage));
                break;
            }
            default: {
                Log.d("#### onFailure", response);
                int messageId = DeviceTransferActivity.defaultValue;
                activity.isBusy = false;
                activity.runOnUiThread(new DeviceTransferRunnable(activity, 2));
                break;
            }
        }
    }
}
