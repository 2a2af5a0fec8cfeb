/*
 * Covers three screens built around device authorizations: authorizing a user of another
 * organization with a licence code and an expiry, changing an authorization's expiry, and revoking
 * it with the licence code. Each outcome is read back from the server state through
 * DeviceFixtures, either by filtering the auths array for a device number or by counting its
 * receivers. The update and revoke screens start from the authorization that the device list's
 * authorized filter loads, so they need the signed-in session that setup opens.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import app.clinic.model.LicenseInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: authorizing another organization's user, changing the authorization and revoking it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthorizeActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /** The authorizations the server holds for a device. */
    private JSONArray auths(String number) throws Exception {
        // Keeps each authorization whose number matches, in server order. For example, with
        // entries for DEV-EN-0001 and DEV-EN-0002, asking for DEV-EN-0002 returns a one-entry
        // array.
        JSONArray all = DeviceFixtures.state(stand).getJSONArray("auths");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("number").equals(number)) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * Counts the receiver entries whose number matches. The tests below expect 3 after an add with
     * the receiver box checked and 0 with it cleared.
     */
    private int receivers(String number) throws Exception {
        JSONArray all = DeviceFixtures.state(stand).getJSONArray("receivers");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            n += all.getJSONObject(i).getString("number").equals(number) ? 1 : 0;
        }
        return n;
    }

    /** Opens the authorize screen, finds the lab's user and picks the first expiry option. */
    private DeviceAuthorizeActivity findLabUser(String licenceCode) throws Exception {
        DeviceAuthorizeActivity activity = DeviceFixtures.open(DeviceAuthorizeActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        // The licence code is typed before the search so that it is already in place when a later
        // add tap reads the form.
        activity.licenseCodeEdit.setText(licenceCode);
        activity.searchView.setQuery("lab@example.com", true);
        StandInServerRule.await(() -> !activity.isBusy && !activity.items.isEmpty());
        activity.selectButton.performClick();
        // The expiry options are shown in loadingTask's listView. Clicking position 0 picks the
        // first option, and idling the looper runs the work that pick posts, so selectedDate holds
        // optionDates.get(0) when the first test checks it.
        activity.loadingTask.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void clickAdd(DeviceAuthorizeActivity activity) {
        // DeviceFixtures.row lays out the list when its first row isn't bound yet, so the add
        // button exists to be clicked.
        View row = DeviceFixtures.row(activity.receiverList, 0);
        row.findViewById(R.id.add_btn).performClick();
        // searching is the add request's flag, not the lookup's. Waiting on it means the server
        // state is final before the helpers read it.
        StandInServerRule.await(() -> !activity.searching);
    }

    @Test
    public void theFoundUserIsAuthorizedUntilThePickedDateWithReceivers() throws Exception {
        DeviceAuthorizeActivity activity = findLabUser("SECRET-EN-0002");
        assertEquals(activity.optionDates.get(0), activity.selectedDate);
        clickAdd(activity);

        JSONArray auths = auths("DEV-EN-0002");
        assertEquals(1, auths.length());
        assertEquals(activity.selectedDate, auths.getJSONObject(0).getString("expireTime"));
        // With the receiver box left as the screen starts, the add also creates receivers, three
        // for this device, against zero in the test that clears the box.
        assertEquals(3, receivers("DEV-EN-0002"));
    }

    @Test
    public void theLookupAnswerChangesTheShownListOnlyOnTheMainThread() throws Exception {
        DeviceAuthorizeActivity activity = DeviceFixtures.open(DeviceAuthorizeActivity.class,
                DeviceFixtures.deviceJson(stand, "DEV-EN-0002"));
        activity.searchView.setQuery("lab@example.com", true);
        // The answer is handled on the request's thread while the main thread still draws the list.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // isBusy has dropped but items is still empty. The lookup answer changes the shown list
        // only once the main thread runs, which the next await allows.
        assertTrue(activity.items.isEmpty());
        StandInServerRule.await(() -> !activity.items.isEmpty());
        assertEquals(1, activity.items.size());
    }

    @Test
    public void withoutTheReceiverBoxNoReceiversAreAdded() throws Exception {
        DeviceAuthorizeActivity activity = findLabUser("SECRET-EN-0002");
        // Clearing the box keeps the authorization itself, as the one auths entry shows, but stops
        // any receivers from being added.
        activity.agreeCheckBox.setChecked(false);
        clickAdd(activity);

        assertEquals(1, auths("DEV-EN-0002").length());
        assertEquals(0, receivers("DEV-EN-0002"));
    }

    @Test
    public void aMissingLicenceCodeSendsNothing() throws Exception {
        // An empty licence code makes the add tap stop at a tip dialog, with no authorization
        // sent.
        DeviceAuthorizeActivity activity = findLabUser("");
        clickAdd(activity);

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_tip2)));
        assertEquals(0, auths("DEV-EN-0002").length());
    }

    @Test
    public void theAuthorizationGetsTheNewlyPickedExpiry() throws Exception {
        LicenseInfo auth = DeviceFixtures.authorization();
        // The authorization's JSON goes in as the device extra, as the list would pass it to this
        // screen.
        UpdateDeviceAuthorizationActivity activity = DeviceFixtures.open(UpdateDeviceAuthorizationActivity.class, auth.toJson());
        StandInServerRule.await(() -> !activity.isBusy);
        activity.selectButton.performClick();
        // The expiry options of this screen live in deviceInfoTask's listView, and position 0
        // picks the first one into expireTime.
        activity.deviceInfoTask.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        assertEquals(activity.expireTime, auths("DEV-EN-0001").getJSONObject(0).getString("expireTime"));
    }

    @Test
    public void noPickedExpiryIsRefusedBeforeAnyRequest() throws Exception {
        LicenseInfo auth = DeviceFixtures.authorization();
        // The expiry before the attempt is kept so the refusal can be shown to leave the server
        // record unchanged.
        String before = auths("DEV-EN-0001").getJSONObject(0).getString("expireTime");
        UpdateDeviceAuthorizationActivity activity = DeviceFixtures.open(UpdateDeviceAuthorizationActivity.class, auth.toJson());
        StandInServerRule.await(() -> !activity.isBusy);
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(DeviceFixtures.dialogText().contains(activity.getString(R.string.add_device_user_tip)));
        assertEquals(before, auths("DEV-EN-0001").getJSONObject(0).getString("expireTime"));
    }

    private RevokeDeviceActivity openRevoke() {
        LicenseInfo auth = DeviceFixtures.authorization();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RevokeDeviceActivity.class);
        // The JSON and the authorized user's id travel as separate extras. The same
        // authorizedUserId key is what the details screen fills when it starts this screen.
        intent.putExtra("device_data_json_key", auth.toJson());
        intent.putExtra("authorizedUserId", auth.userId);
        RevokeDeviceActivity activity = Robolectric.buildActivity(RevokeDeviceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theLicenceCodeRevokesTheAuthorization() throws Exception {
        RevokeDeviceActivity activity = openRevoke();
        activity.licenseCodeEdit.setText("SECRET-EN-0001");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        // The matching licence code removes the only authorization of DEV-EN-0001.
        assertEquals(0, auths("DEV-EN-0001").length());
    }

    @Test
    public void aWrongLicenceCodeKeepsTheAuthorization() throws Exception {
        RevokeDeviceActivity activity = openRevoke();
        activity.licenseCodeEdit.setText("WRONG");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);

        assertEquals(1, auths("DEV-EN-0001").length());
        // A wrong code leaves the authorization on the server, and the error text is drawn over
        // the screen rather than in a dialog.
        assertTrue(DeviceFixtures.screenText(activity).contains(activity.getString(R.string.add_device_error4)));
    }
}
