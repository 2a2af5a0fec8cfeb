/*
 * Drives the add-device screen against the server held by StandInServerRule. Each test fills the
 * number, licence code and description fields and taps submit. It then reads the server's device
 * map through DeviceFixtures.state to see whether a record was written, and checks the dialog text
 * the screen shows. Setup signs in first, builds the screen with setup() and drains the main
 * looper, so start-up work posted there has run before any field is touched.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: adding a device by its number and licence code. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private AddDeviceActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class);
        activity = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the server's device map, keyed by device number, fresh on each call, so it reflects
     * every request made up to that point.
     */
    private JSONObject devices() throws Exception {
        return DeviceFixtures.state(stand).getJSONObject("devices");
    }

    @Test
    public void aNumberAndLicenceCodeRegisterTheDevice() throws Exception {
        activity.deviceIdEdit.setText("C1234567");
        activity.liscenseCodeEdit.setText("LIC-7788");
        activity.descriptionEdit.setText("Room 3");
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting sends a request, so the test waits for isBusy to drop instead of only idling
        // the looper. The server record is read only after that.
        StandInServerRule.await(() -> !activity.isBusy);

        JSONObject device = devices().getJSONObject("C1234567");
        // The test types neither the name nor the scan type, so these two values come from what
        // the server attached to the new record. The memo is the description typed above.
        assertEquals("PandaP3", device.getString("name"));
        assertEquals("Room 3", device.getString("memo"));
        assertEquals("ply", device.getString("scanType"));
        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_tip4)));
    }

    @Test
    public void aMissingLicenceCodeIsRefusedBeforeAnyRequest() throws Exception {
        activity.deviceIdEdit.setText("C1234567");
        activity.findViewById(R.id.btn_submit).performClick();
        // No request is awaited here. The refusal comes before anything is sent, so draining the
        // main looper is enough for the tip dialog to be showing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_tip2)));
        assertFalse(devices().has("C1234567"));
    }

    @Test
    public void anAlreadyRegisteredNumberShowsTheFailure() throws Exception {
        // This number is already among the server's devices, so registering it again fails on the
        // server's side and the screen must show the failure text.
        activity.deviceIdEdit.setText("DEV-EN-0002");
        activity.liscenseCodeEdit.setText("SECRET-EN-0002");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.failed)));
    }
}
