/*
 * Checks that the data-receiver screen of a device lists the receivers the server holds for it,
 * and that a reload reaches its list. The device is passed in as the JSON extra that
 * DeviceFixtures builds from the server's own record. Counts are compared both on the activity's
 * receiverItems and on the RecyclerView's adapter, so the held data and what the list shows are
 * checked together.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Looper;

import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: the data receivers of a device. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceDataReceiverActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Test
    public void listsTheReceiversTheServerHoldsForTheDevice() throws Exception {
        stand.signIn("en");
        AddDeviceDataReceiverActivity activity = DeviceFixtures.open(AddDeviceDataReceiverActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        // Waiting on a non-empty receiverItems, not on a busy flag, means the opening load has
        // been applied before anything is counted.
        StandInServerRule.await(() -> !activity.receiverItems.isEmpty());

        assertEquals(1, activity.receiverItems.size());
        assertEquals(1, activity.receiverList.getAdapter().getItemCount());
    }

    @Test
    public void aReloadedReceiverListReachesTheListOnlyOnTheMainThread() throws Exception {
        stand.signIn("en");
        AddDeviceDataReceiverActivity activity = DeviceFixtures.open(AddDeviceDataReceiverActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        StandInServerRule.await(() -> !activity.receiverItems.isEmpty());
        // Another account looks up a user's id through the find endpoint and adds that user as a
        // second receiver of the same device directly on the server. Only a reload can bring it to
        // the open screen.
        String other = new JSONObject(stand.callAs("en_clinic", "Panda2024en", "POST", "/user/v2/find",
                new JSONObject().put("type", 3).put("value", "in_clinic").toString())).getJSONObject("data").getString("id");
        stand.callAs("en_clinic", "Panda2024en", "POST", "/api2/device/scan/receiver", new JSONObject().put("number", "DEV-EN-0001")
                .put("custId", other).put("caseType", 1).put("memo", "").toString());
        activity.updateContent();
        // After the answer is handled off the main thread, the main looper has queued work, yet
        // receiverItems still holds one entry. The reloaded list is applied only when the main
        // thread runs, which the following await lets happen; the adapter then counts two.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, activity.receiverItems.size());
        StandInServerRule.await(() -> activity.receiverItems.size() == 2);
        assertEquals(2, activity.receiverList.getAdapter().getItemCount());
    }
}
