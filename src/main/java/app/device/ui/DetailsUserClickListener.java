/*
 * Opens AddDeviceUserActivity for the device on DeviceDetailsActivity, passing it as JSON under
 * "device_data_json_key", but only while the device's expiry has not passed. Clicks are ignored
 * until deviceInfo is loaded and while pending is set. DeviceDetailsTask code 7 is posted 600 ms
 * after the flag is set.
 */
package app.device.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.support.AppUtils;

public final class DetailsUserClickListener implements View.OnClickListener {
    public final DeviceDetailsActivity activity;

    public DetailsUserClickListener(DeviceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deviceInfo != null) {
            if (activity.pending) {
                Log.d("####", "is going to AddDeviceUserActivity");
            } else {
                activity.pending = true;
                Handler handler = new Handler();
                Runnable r = new DeviceDetailsTask(activity, 7);
                handler.postDelayed(r, 600);

                // An expiry that is neither unlimited nor in the future counts as expired, so a
                // tip is shown instead of opening the screen. An unlimited or future expiry
                // continues below.
                if (!AppUtils.isUnlimitedDate(activity.deviceInfo.expireTime) && !AppUtils.isFutureDate(activity.deviceInfo.expireTime)) {
                    MessageDialog dialog = MessageDialog.newInstance(activity.getString(R.string.tip), activity.getString(R.string.add_device_user_tip2), activity.getString(R.string.ok));
                    DialogStyle dialogStyle = new DialogStyle();
                    dialogStyle.gravity = Gravity.CENTER_VERTICAL;
                    dialog.show(dialogStyle);
                } else {
                    // A second instance is not stacked when the user screen is already on top.
                    if (AppUtils.isActivityOnTop(activity, AddDeviceUserActivity.class)) {
                        Log.d("####", "AddDeviceUserActivity is running.");
                        return;
                    }

                    String deviceJSON = activity.deviceInfo.toJson();
                    // A blank JSON string opens nothing.
                    if (!AppUtils.isBlank(deviceJSON)) {
                        Intent intent = new Intent(activity, AddDeviceUserActivity.class);
                        intent.putExtra("device_data_json_key", deviceJSON);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
