/*
 * Checks the invite screen, which mails an invitation for one device to an email address, with an
 * expiry chosen earlier on the device users screen. The open helper builds the extras that screen
 * passes: device number, expiry, picked index and email. It starts the activity through
 * Robolectric and idles the main looper. Tests then either wait for isBusy to clear and read the
 * mailbox the server rule keeps, or idle the looper and read the refusal dialog.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clinic.model.LicenseInfo;
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: inviting a user to a device by email, with the expiry picked on the device users screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteUserActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /** The intent AddDeviceUserActivity builds for an account it could not find. */
    private InviteUserActivity open(String email, int selectedIndex) throws Exception {
        // The number and expiry come from the server's own DEV-EN-0001 record parsed into
        // LicenseInfo, so the extras match what the server knows.
        LicenseInfo device = new LicenseInfo(new org.json.JSONObject(DeviceFixtures.deviceJson(stand, "DEV-EN-0001")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteUserActivity.class);
        intent.putExtra("deviceIdKey", device.number);
        intent.putExtra("expirationTimeKey", device.expireTime);
        intent.putExtra("selectedIndexKey", selectedIndex);
        intent.putExtra("accountNameKey", email);
        // setup() runs create, start and resume; the idle after it lets work posted during startup
        // finish before the test touches views.
        InviteUserActivity activity = Robolectric.buildActivity(InviteUserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theInvitationIsMailedWithThePickedExpiry() throws Exception {
        InviteUserActivity activity = open("friend@example.com", 2);
        // Index 2 must map to one month out, so selectedExpiration equals
        // AppUtils.getDateInOneMonth(false).
        assertEquals(AppUtils.getDateInOneMonth(false), activity.selectedExpiration);
        activity.findViewById(R.id.invite_btn).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        String mail = stand.server.lastMessage("friend@example.com");
        // Only that a non-empty mail arrived is checked, not what it says.
        assertTrue(mail != null && !mail.isEmpty());
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeAnyRequest() throws Exception {
        // Index 0 is a valid pick, so the malformed address alone causes the refusal.
        InviteUserActivity activity = open("not-an-email", 0);
        activity.findViewById(R.id.invite_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.error_desc8)));
        // A null last message shows no mail reached that address.
        assertNull(stand.server.lastMessage("not-an-email"));
    }

    @Test
    public void noPickedExpiryIsRefused() throws Exception {
        // Index -1 means nothing was picked; the email is valid, so the add_device_user_tip dialog
        // comes from the missing expiry alone.
        InviteUserActivity activity = open("friend@example.com", -1);
        activity.findViewById(R.id.invite_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_user_tip)));
        assertNull(stand.server.lastMessage("friend@example.com"));
    }
}
