/*
 * Opens UpdateDeviceAuthorizationActivity for the device in AuthorizedDeviceDetailsActivity,
 * passing the device serialized to JSON under device_data_json_key. It uses the same guard as the
 * revoke listener: activity.loaded blocks repeat taps, DeviceDetailsRefresher 0 is posted after
 * 600 ms, and nothing starts if the target screen is already on top.
 */
package app.device.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.device.AuthorizedDeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

import app.support.AppUtils;

public final class UpdateAuthorizationClickListener implements View.OnClickListener {
    public final AuthorizedDeviceDetailsActivity activity;

    public UpdateAuthorizationClickListener(AuthorizedDeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Unlike the revoke path, no userId is required here and no user id extra is put on the
        // intent.
        if (this.activity.deviceInfo != null) {
            String prompt;
            if (this.activity.loaded) {
                prompt = "is going to UpdateDeviceAuthorizationActivity";
            } else {
                this.activity.loaded = true;
                new Handler().postDelayed(new DeviceDetailsRefresher(activity, 0), 600L);
                if (!AppUtils.isActivityOnTop(this.activity, UpdateDeviceAuthorizationActivity.class)) {
                    String deviceInfoJson = this.activity.deviceInfo.toJson();
                    // A blank JSON string starts nothing, yet loaded stays set.
                    if (!AppUtils.isBlank(deviceInfoJson)) {
                        Intent intent = new Intent(this.activity, UpdateDeviceAuthorizationActivity.class);
                        intent.putExtra("device_data_json_key", deviceInfoJson);
                        this.activity.startActivity(intent);
                    }
                    return;
                }

                prompt = "UpdateDeviceAuthorizationActivity is running.";
            }

            Log.d("####", prompt);
        }
    }
}
