package com.talrorex.pandaunion.workspace.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.model.LicenseInfo;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the device screen tests. */
final class DeviceFixtures {

    private DeviceFixtures() {
    }

    /** What the server holds: {devices:{number:device}, auths, deviceUsers, receivers}. */
    static JSONObject state(StandInServerRule stand) throws Exception {
        return new JSONObject(stand.server.deviceState());
    }

    /** The device as the list hands it on: the record the server sent, through LicenseInfo.toJson. */
    static String deviceJson(StandInServerRule stand, String number) throws Exception {
        return new LicenseInfo(state(stand).getJSONObject("devices").getJSONObject(number)).toJson();
    }

    /** Starts a screen with the "device_data_json_key" extra, as the device screens pass it on. */
    static <T extends Activity> T open(Class<T> screen, String deviceJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (deviceJson != null) {
            intent.putExtra("device_data_json_key", deviceJson);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The authorization the clinic gave (its only one), as the list's authorized filter loads it. */
    static LicenseInfo authorization() {
        DeviceManagementActivity list = open(DeviceManagementActivity.class, null);
        StandInServerRule.await(() -> !list.isBusy && !list.devices.isEmpty());
        list.filterButton.performClick();
        list.filterOptions.firstOptionLayout.performClick();
        StandInServerRule.await(() -> !list.isBusy && !list.devices.isEmpty());
        return list.devices.get(0);
    }

    /** The row view at a position of a list, laid out as on screen. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** All the texts of the latest dialog, one after another ("" when none shows). */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? StandInServerRule.shownText(dialog.getWindow().getDecorView()) : "";
    }

    /** All the texts on the screen, the short tips drawn over it included. */
    static String screenText(Activity activity) {
        return StandInServerRule.shownText(activity.getWindow().getDecorView());
    }
}
