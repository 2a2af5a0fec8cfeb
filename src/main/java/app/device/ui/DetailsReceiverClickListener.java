/*
 * Opens AddDeviceDataReceiverActivity for the device shown on DeviceDetailsActivity, passing the
 * device as JSON under "device_data_json_key". The pending flag blocks repeated clicks.
 * DeviceDetailsTask code 0 is posted 600 ms later, before any check that may return early.
 */
package app.device.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;

import app.support.AppUtils;

public final class DetailsReceiverClickListener implements View.OnClickListener {
    public final DeviceDetailsActivity activity;

    public DetailsReceiverClickListener(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pending) {
            Log.d("####", "is going to AddDeviceDataReceiverActivity");
        } else {
            activity.pending = true;
            Handler handler = new Handler();
            Runnable r = new DeviceDetailsTask(activity, 0);
            handler.postDelayed(r, 600);

            // Nothing is started when the receiver screen is already on top or the device is
            // missing. Both returns leave pending set by this click.
            if (AppUtils.isActivityOnTop(activity, AddDeviceDataReceiverActivity.class)) {
                Log.d("####", "AddDeviceDataReceiverActivity is running.");
                return;
            }

            if (activity.deviceInfo == null) {
                return;
            }
            String deviceJSON = activity.deviceInfo.toJson();
            if (!AppUtils.isBlank(deviceJSON)) {
                Intent intent = new Intent(activity, AddDeviceDataReceiverActivity.class);
                intent.putExtra("device_data_json_key", deviceJSON);
                activity.startActivity(intent);
            }
        }
    }
}
