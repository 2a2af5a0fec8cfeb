/*
 * Opens the revoke screen for the device shown in AuthorizedDeviceDetailsActivity. A click needs
 * deviceInfo with a non-blank userId and uses activity.loaded as a guard against repeated taps. It
 * passes the device as JSON, plus the authorized user id, to RevokeDeviceActivity unless that
 * screen is already on top.
 */
package app.device.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.device.AuthorizedDeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;

import app.support.AppUtils;

public final class RevokeDeviceClickListener implements View.OnClickListener {
    public final AuthorizedDeviceDetailsActivity activity;

    public RevokeDeviceClickListener(AuthorizedDeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deviceInfo != null && !AppUtils.isBlank(activity.deviceInfo.userId)) {
            String prompt;
            // While loaded is true, a tap only logs; otherwise it sets loaded and posts
            // DeviceDetailsRefresher 1 after 600 ms before anything else.
            if (activity.loaded) {
                prompt = "is going to RevokeDeviceActivity";
            } else {
                activity.loaded = true;
                new Handler().postDelayed(new DeviceDetailsRefresher(activity, 1), 600L);
                if (!AppUtils.isActivityOnTop(activity, RevokeDeviceActivity.class)) {
                    String deviceInfoJson = activity.deviceInfo.toJson();
                    // loaded is already set by now, so a blank JSON string ends the click with
                    // nothing started and nothing logged.
                    if (!AppUtils.isBlank(deviceInfoJson)) {
                        Intent intent = new Intent(activity, RevokeDeviceActivity.class);
                        intent.putExtra("device_data_json_key", deviceInfoJson);
                        intent.putExtra("authorizedUserId", activity.deviceInfo.userId);
                        activity.startActivity(intent);
                    }
                    return;
                }

                prompt = "RevokeDeviceActivity is running.";
            }

            Log.d("####", prompt);
        }
    }
}
