/*
 * Drives the device unbind and device update screens against the server held by StandInServerRule,
 * then reads that server's device map back through DeviceFixtures to see what changed. Each test
 * opens a screen with one device's JSON, fills its fields, clicks submit and waits for the
 * activity's isBusy flag to drop before checking the server state or the latest dialog. The
 * validation test idles the main looper instead, because the refusal comes before any request.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: unbinding a device with its licence code, and editing its name and format. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindActivityTest {

    /**
     * The rule owns the server for each test; sign-in, state reads and await all go through it.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        // The device numbers used below carry EN, so the tests depend on this sign-in.
        stand.signIn("en");
    }

    /**
     * Called only after an action, so the map it returns reflects what the server did with the
     * request.
     */
    private JSONObject devices() throws Exception {
        return DeviceFixtures.state(stand).getJSONObject("devices");
    }

    @Test
    public void theRightLicenceCodeUnbindsTheDevice() throws Exception {
        DeviceUnbindActivity activity = DeviceFixtures.open(DeviceUnbindActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        activity.licenseCodeEdit.setText("SECRET-EN-0002");
        activity.findViewById(R.id.btn_submit).performClick();
        // Polls until the activity clears isBusy, so the server has answered before the device map
        // is read.
        StandInServerRule.await(() -> !activity.isBusy);

        // The right code removes the device's key from the map, not just a flag on it.
        assertFalse(devices().has("DEV-EN-0002"));
    }

    @Test
    public void aWrongLicenceCodeKeepsTheDeviceAndShowsTheFailure() throws Exception {
        DeviceUnbindActivity activity = DeviceFixtures.open(DeviceUnbindActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        activity.licenseCodeEdit.setText("WRONG");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        assertTrue(devices().has("DEV-EN-0002"));
        // A refused code leaves the entry in place and puts the add_device_error4 string in the
        // latest dialog.
        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_error4)));
    }

    @Test
    public void anEditSavesTheNewNameMemoAndFormat() throws Exception {
        DeviceUpdateActivity activity = DeviceFixtures.open(DeviceUpdateActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        // The screen opens pre-filled with the current name, so the later name check proves the
        // save changed it.
        assertEquals("Intraoral scanner", activity.deviceNameEdit.getText().toString());
        activity.deviceNameEdit.setText("Front desk scanner");
        activity.descriptionEdit.setText("Moved to room 2");
        activity.encryptSwitch.setChecked(true);
        activity.stlRadio.setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        JSONObject device = devices().getJSONObject("DEV-EN-0001");
        assertEquals("Front desk scanner", device.getString("name"));
        assertEquals("Moved to room 2", device.getString("memo"));
        // Checking encryptSwitch is expected to store encryptType 2, and the stl radio stores
        // scanType "stl".
        assertEquals(2, device.getInt("encryptType"));
        assertEquals("stl", device.getString("scanType"));
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() throws Exception {
        DeviceUpdateActivity activity = DeviceFixtures.open(DeviceUpdateActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0001"));
        // Two spaces rather than an empty string, so the refusal also needs the name to be trimmed
        // before the empty check.
        activity.deviceNameEdit.setText("  ");
        activity.findViewById(R.id.btn_submit).performClick();
        // Idling the looper is enough because no request is expected; the unchanged name on the
        // server confirms none was sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.device_update_tip)));
        assertEquals("Intraoral scanner", devices().getJSONObject("DEV-EN-0001").getString("name"));
    }
}
