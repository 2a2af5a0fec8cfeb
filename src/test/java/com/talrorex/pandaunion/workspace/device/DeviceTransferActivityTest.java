/*
 * Tests transferring a device to the organization of a user found by search. Setup records the
 * device's owner id on the server before any step. findLabUser types the licence code, runs the
 * search, taps the first result's add button and waits for the transfer request. Each test then
 * compares the server's owner with the recorded one, so the checks rest on server state rather
 * than on the screen alone.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.clinic.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: transferring a device to a user found by email. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTransferActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private String ownerBefore;

    @Before
    public void signIn() throws Exception {
        stand.signIn("en");
        // Read before any test step, so every comparison is against the owner the server started
        // with.
        ownerBefore = owner();
    }

    private String owner() throws Exception {
        return DeviceFixtures.state(stand).getJSONObject("devices").getJSONObject("DEV-EN-0002").getString("ownerCustId");
    }

    private DeviceTransferActivity findLabUser(String licenceCode) throws Exception {
        DeviceTransferActivity activity = DeviceFixtures.open(DeviceTransferActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        activity.licenseCodeEdit.setText(licenceCode);
        activity.searchView.setQuery("lab@example.com", true);
        // The add row exists only after the lookup fills receivers, so both conditions are awaited
        // before the tap.
        StandInServerRule.await(() -> !activity.isBusy && !activity.receivers.isEmpty());
        DeviceFixtures.row(activity.receiverList, 0).findViewById(R.id.add_btn).performClick();
        // loading is the transfer request's flag. Waiting on it lets the owner be read after the
        // server has answered.
        StandInServerRule.await(() -> !activity.loading);
        return activity;
    }

    @Test
    public void theFoundUsersOrganizationBecomesTheOwner() throws Exception {
        findLabUser("SECRET-EN-0002");
        String newOwner = owner();
        // The owner must change, and to a non-empty id, which rules out a transfer that only
        // cleared the field.
        assertTrue(!newOwner.equals(ownerBefore) && !newOwner.isEmpty());
    }

    @Test
    public void aMissingLicenceCodeKeepsTheOwner() throws Exception {
        DeviceTransferActivity activity = findLabUser("");
        // The empty licence code is refused with a dialog before anything is sent, and draining
        // the looper lets that dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_tip2)));
        assertEquals(ownerBefore, owner());
    }

    @Test
    public void aNewLookupReachesTheReceiverListOnlyOnTheMainThread() throws Exception {
        DeviceTransferActivity activity = DeviceFixtures.open(DeviceTransferActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        activity.searchView.setQuery("lab@example.com", true);
        StandInServerRule.await(() -> !activity.isBusy && !activity.receivers.isEmpty());
        activity.searchView.setQuery("in.clinic@example.com", true);
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // The second lookup has been answered off the main thread, yet the first result is still
        // shown. The new receivers replace it only on the main thread, which the next await lets
        // happen.
        assertEquals("lab@example.com", ((UserInfo) activity.receivers.get(0)).email);
        StandInServerRule.await(() -> "in.clinic@example.com".equals(((UserInfo) activity.receivers.get(0)).email));
        assertEquals(1, activity.receiverList.getAdapter().getItemCount());
    }
}
