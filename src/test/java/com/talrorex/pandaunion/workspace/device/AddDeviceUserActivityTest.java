/*
 * Exercises adding an organization found by search as a user of a device, with an expiry picked
 * from the screen's option list. Setup opens the screen on the server's record of the device and
 * waits for its opening request. searchAndAdd then runs the search, taps the first result's add
 * button and waits for the add request. Results are read from the server's deviceUsers array, and
 * failures from the text drawn over the screen.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: adding a found organization as a user of a device. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceUserActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private AddDeviceUserActivity activity;

    @Before
    public void open() throws Exception {
        stand.signIn("en");
        activity = DeviceFixtures.open(AddDeviceUserActivity.class, DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        // Waiting for the opening request to end lets every test start from a settled screen
        // before it searches.
        StandInServerRule.await(() -> !activity.isBusy);
    }

    /**
     * Submits the query and waits until the search has both finished and produced rows. It then
     * taps the add button of the first result row and waits on isRequesting, the add request's own
     * flag, which is separate from isBusy.
     */
    private void searchAndAdd() {
        activity.searchView.setQuery("Precision", true);
        StandInServerRule.await(() -> !activity.isBusy && !activity.userItems.isEmpty());
        DeviceFixtures.row(activity.userPopupAdapter.userList, 0).findViewById(R.id.add_btn).performClick();
        StandInServerRule.await(() -> !activity.isRequesting);
    }

    private JSONArray deviceUsers() throws Exception {
        return DeviceFixtures.state(stand).getJSONArray("deviceUsers");
    }

    @Test
    public void theFoundOrganizationBecomesAUserUntilThePickedDate() throws Exception {
        activity.selectButton.performClick();
        // Tapping the first entry of the expiry picker stores it in selectedUser, which the
        // assertion below compares with the server's expireTime. The second test skips this step
        // to leave nothing picked.
        activity.loadingDialog.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        searchAndAdd();

        JSONArray users = deviceUsers();
        assertEquals(1, users.length());
        assertEquals("Precision Dental Lab", users.getJSONObject(0).getString("custName"));
        assertEquals(activity.selectedUser, users.getJSONObject(0).getString("expireTime"));
    }

    @Test
    public void noPickedExpiryAddsNobody() throws Exception {
        // Nothing is picked here, so the add tap is refused before a request and the tip appears
        // among the screen's texts rather than in a dialog.
        searchAndAdd();

        assertTrue(DeviceFixtures.screenText(activity).contains(activity.getString(R.string.add_device_user_tip)));
        assertEquals(0, deviceUsers().length());
    }

    @Test
    public void aReloadedUserListReachesTheListOnlyOnTheMainThread() throws Exception {
        String lab = new JSONObject(stand.callAs("en_clinic", "Panda2024en", "POST", "/user/v2/find",
                new JSONObject().put("type", 3).put("value", "lab_partner").toString())).getJSONObject("data").getString("id");
        stand.callAs("en_clinic", "Panda2024en", "POST", "/api2/device/scan/v2/user", new JSONObject().put("number", "DEV-EN-0001")
                .put("custId", lab).put("expireTime", "2030-01-01").put("memo", "").toString());
        // The user was added on the server by another account after the screen opened, so only
        // updateContent can bring it in.
        activity.updateContent();
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        // The answer has been taken off the main thread but userNames is still empty, because the
        // new list is applied on the main thread only; the next await lets it through.
        assertEquals(0, activity.userNames.size());
        StandInServerRule.await(() -> !activity.userNames.isEmpty());
        assertEquals(1, activity.userAdapter.getItemCount());
    }
}
