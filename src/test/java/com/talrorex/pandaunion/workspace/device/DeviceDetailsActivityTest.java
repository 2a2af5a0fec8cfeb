/*
 * Checks the details screen of an owned device and the details screen of an authorization given to
 * another user. For an owned device, the test checks the shown fields and that its action menu
 * hands the unchanged device JSON on to the unbind screen. It also checks that an expired device
 * refuses new users before any screen starts. For an authorization, it walks from the device
 * list's authorized filter through the intent the list builds, then on to the revoke screen that
 * the details screen starts.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the details of an owned device and of an authorization given. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    @Test
    public void showsTheOwnedDeviceAndItsMenuOpensTheUnbindScreen() throws Exception {
        String json = DeviceFixtures.deviceJson(stand, "DEV-EN-0002");
        DeviceDetailsActivity activity = DeviceFixtures.open(DeviceDetailsActivity.class, json);
        // The screen fills these fields while it is created, so they are read without waiting for
        // a request.
        assertEquals("DEV-EN-0002", activity.idView.getText().toString());
        assertEquals(activity.getString(R.string.user), activity.permissionView.getText().toString());
        assertEquals(activity.getString(R.string.yes), activity.encryptedView.getText().toString());

        activity.findViewById(R.id.right_button).performClick();
        // Position 3 of the action popup is the entry that starts the unbind screen. The started
        // intent must carry exactly the JSON this screen was opened with.
        activity.actionPopup.listView.performItemClick(null, 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceUnbindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(json, next.getStringExtra("device_data_json_key"));
    }

    @Test
    public void anExpiredDeviceGetsNoNewUsers() throws Exception {
        JSONObject device = new JSONObject(DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        // Only the expiry is changed, moved into the past, before the JSON reaches the screen;
        // everything else is the server's record.
        device.put("expireTime", "2020-01-01");
        DeviceDetailsActivity activity = DeviceFixtures.open(DeviceDetailsActivity.class, device.toString());

        activity.addUserButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expired check refuses before navigating, so no activity starts and the tip appears
        // in a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_user_tip2)));
    }

    @Test
    public void anAuthorizationOpensItsDetailsWithTheUserAndTheRevokeScreen() {
        DeviceManagementActivity list = DeviceFixtures.open(DeviceManagementActivity.class, null);
        StandInServerRule.await(() -> !list.isBusy && !list.devices.isEmpty());
        list.filterButton.performClick();
        list.filterOptions.firstOptionLayout.performClick();
        StandInServerRule.await(() -> !list.isBusy && !list.devices.isEmpty());
        // Opening an entry loaded by the authorized filter starts AuthorizedDeviceDetailsActivity
        // rather than the owned-device screen. Its intent is then used to build that screen.
        list.openDeviceDetails(list.devices.get(0));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AuthorizedDeviceDetailsActivity.class.getName(), intent.getComponent().getClassName());

        AuthorizedDeviceDetailsActivity details = Robolectric.buildActivity(AuthorizedDeviceDetailsActivity.class, intent)
                .setup().get();
        // isBusy falls on the request's thread before the screen is filled on the main one.
        StandInServerRule.await(() -> !details.isBusy && details.deviceIdView.length() > 0);
        assertEquals("DEV-EN-0001", details.deviceIdView.getText().toString());
        assertTrue(details.authorizedUserView.getText().toString().contains("lab_partner"));

        details.revokeButton.performClick();
        Intent revoke = shadowOf(details).getNextStartedActivity();
        assertEquals(RevokeDeviceActivity.class.getName(), revoke.getComponent().getClassName());
        // The revoke screen gets the authorized user's id from the details screen's deviceInfo,
        // the extra RevokeDeviceActivity reads.
        assertEquals(details.deviceInfo.userId, revoke.getStringExtra("authorizedUserId"));
    }
}
