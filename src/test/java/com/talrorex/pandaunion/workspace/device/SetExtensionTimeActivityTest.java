/*
 * Follows the bulk extension flow through its three screens: a first step listing authorized
 * users, a second step listing one user's authorized devices with a name filter, and a last step
 * that picks a period and extends the chosen devices. The helper labAuth reads the server's
 * "auths" array for DEV-EN-0001. The user id passed between steps and the expiry written by the
 * last step are therefore both checked against the server. The last step is opened with the extras
 * the second step would pass.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.clinic.model.UserInfo;
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: the bulk extension, from the authorized users to the new expiry of their devices. */
@RunWith(RobolectricTestRunner.class)
public class SetExtensionTimeActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /**
     * Linear search over auths by number; throwing AssertionError instead of returning null makes
     * a missing record fail right where it is looked up.
     */
    private JSONObject labAuth() throws Exception {
        JSONArray auths = DeviceFixtures.state(stand).getJSONArray("auths");
        for (int i = 0; i < auths.length(); i++) {
            if (auths.getJSONObject(i).getString("number").equals("DEV-EN-0001")) {
                return auths.getJSONObject(i);
            }
        }
        throw new AssertionError("no authorization of DEV-EN-0001");
    }

    /** The intent DeviceBulkExtensionActivity builds for the picked user and devices. */
    private SetExtensionTimeActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetExtensionTimeActivity.class);
        intent.putExtra("user_id_key", labAuth().getString("userId"));
        // The device list goes as a string ArrayList, which is the type putStringArrayListExtra
        // takes.
        intent.putStringArrayListExtra("selected_devices_key", new ArrayList<>(List.of("DEV-EN-0001")));
        SetExtensionTimeActivity activity = Robolectric.buildActivity(SetExtensionTimeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theFirstStepListsEachAuthorizedUserOnce() throws Exception {
        DeviceBulkExtensionFirstStepActivity activity = DeviceFixtures.open(DeviceBulkExtensionFirstStepActivity.class, null);
        // Waiting on a non-empty list as well keeps the count check from running before the list
        // has loaded.
        StandInServerRule.await(() -> !activity.isBusy && !activity.authList.isEmpty());
        assertEquals(1, activity.authList.size());
        // A size of one whose entry has labAuth's userId is how the test checks each authorized
        // user is listed only once.
        assertEquals(labAuth().getString("userId"), ((UserInfo) activity.authList.get(0)).userId);
    }

    @Test
    public void theSecondStepListsTheUsersAuthorizedDevicesAndTheNameFilterNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBulkExtensionActivity.class);
        intent.putExtra("user_id_key", labAuth().getString("userId"));
        DeviceBulkExtensionActivity activity = Robolectric.buildActivity(DeviceBulkExtensionActivity.class, intent).setup().get();
        StandInServerRule.await(() -> !activity.isBusy && !activity.items.isEmpty());
        assertEquals("DEV-EN-0001", ((app.clinic.model.LicenseInfo) activity.items.get(0)).number);

        // Submitting "nobody" reruns the load; a name that matches no device must empty items
        // rather than keep the earlier list.
        activity.searchView.setQuery("nobody", true);
        StandInServerRule.await(() -> !activity.isBusy);
        assertEquals(0, activity.items.size());
    }

    @Test
    public void thePickedPeriodExtendsTheSelectedDevices() throws Exception {
        SetExtensionTimeActivity activity = open();
        // Opens the period menu; position 1 is the choice the expiry check below ties to seven
        // days.
        activity.selectButton.performClick();
        activity.actionMenu.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        // AppUtils gives the date with dashes and the screen uses slashes, so dashes are swapped
        // before the prefix match; startsWith allows a time after the date.
        assertTrue(activity.expireTime.startsWith(AppUtils.getDateInSevenDays(false).replace('-', '/')));
        // The server's stored expiry must equal the screen's exact string, so both sides share one
        // format.
        assertEquals(activity.expireTime, labAuth().getString("expireTime"));
    }

    @Test
    public void noPickedPeriodIsRefusedBeforeAnyRequest() throws Exception {
        // Read before the screen opens, so the equality at the end proves no request changed it.
        String before = labAuth().getString("expireTime");
        SetExtensionTimeActivity activity = open();
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_user_tip)));
        assertEquals(before, labAuth().getString("expireTime"));
    }
}
