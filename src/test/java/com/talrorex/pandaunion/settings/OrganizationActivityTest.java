/*
 * Tests the organization page and the rename, contact, phone and email screens it opens, against
 * the rule's server. openOrganization fetches the user and the organization over HTTP and stores
 * the custId as SessionManager's lastRegion. It then passes both JSON objects as extras and waits
 * for the page to go idle. follow() builds each change screen from the page's next started intent,
 * so the screen gets exactly what the page sent. Saved changes are checked by reading the
 * organization back from the server; rejected input is checked through the latest dialog's text
 * and the unchanged server value.
 */
package com.talrorex.pandaunion.settings;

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

import app.clinic.model.SessionManager;

import static com.talrorex.pandaunion.settings.SettingsTestSupport.dialogText;
import static com.talrorex.pandaunion.settings.SettingsTestSupport.serverData;
import static com.talrorex.pandaunion.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: the organization page and its change screens. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /**
     * Set by openOrganization and used by serverOrg, so every test must open the page before it
     * reads the server.
     */
    private String custId;

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /** Opens the page with the extras the settings page gives it, after loading user and organization as it does. */
    private OrganizationActivity openOrganization() throws Exception {
        JSONObject user = serverData(stand.server, "/user/current");
        custId = user.getString("custId");
        // Set before the activity is built, so the page starts with the region already in place.
        SessionManager.getInstance().lastRegion = custId;
        JSONObject org = serverData(stand.server, "/api2/cust?custId=" + custId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class);
        intent.putExtra("user_data_json_key", user.toString());
        intent.putExtra("org_data_json_key", org.toString());
        // A fixed progress value; no test checks the progress display.
        intent.putExtra("org_status_progress", "50.0");
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        // Waits until the page's own loading has ended, so its items carry their subtitles.
        StandInServerRule.await(() -> !activity.isBusy);
        return activity;
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the page started some other screen, before anything is built.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String serverOrg(String key) throws Exception {
        // Each call fetches the organization again, so it sees changes made after the page opened.
        return serverData(stand.server, "/api2/cust?custId=" + custId).getString(key);
    }

    @Test
    public void thePageShowsTheOrganizationAndRenamesIt() throws Exception {
        OrganizationActivity page = openOrganization();
        assertEquals("Maple Street Dental", page.orgNameItem.subtitleView.getText().toString());
        assertEquals("John Carter", page.contactItem.subtitleView.getText().toString());

        page.orgNameItem.performClick();
        ChangeOrgNameActivity rename = follow(page, ChangeOrgNameActivity.class);
        assertEquals("Maple Street Dental", rename.nameEdit.getText().toString());
        rename.nameEdit.setText("Maple Street Dental Care");
        rename.findViewById(R.id.btn_submit).performClick();
        // Finishing marks a successful save, and waiting on it lets the request complete before
        // the server is read.
        StandInServerRule.await(rename::isFinishing);
        assertEquals("Maple Street Dental Care", serverOrg("name"));
        // The unchanged contact shows that the rename left the other fields alone.
        assertEquals("John Carter", serverOrg("contact"));
    }

    @Test
    public void aNameOverTwentyFiveCharactersIsRejectedBeforeSending() throws Exception {
        OrganizationActivity page = openOrganization();
        page.orgNameItem.performClick();
        ChangeOrgNameActivity rename = follow(page, ChangeOrgNameActivity.class);
        // This name has 31 characters, which is over the limit of 25 that the tip states.
        rename.nameEdit.setText("Maple Street Dental Care Centre");
        rename.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.change_org_name_tip)));
        // The message argument prints the whole dialog when the limit is missing from it.
        assertTrue(dialogText(), dialogText().contains("25"));
        // The screen stays open and the server keeps the old name.
        assertFalse(rename.isFinishing());
        assertEquals("Maple Street Dental", serverOrg("name"));
    }

    @Test
    public void theContactAndPhoneScreensStartFromTheCurrentValues() throws Exception {
        OrganizationActivity page = openOrganization();
        page.contactItem.performClick();
        ChangeOrgContactActivity contact = follow(page, ChangeOrgContactActivity.class);
        assertEquals("John Carter", contact.contactEdit.getText().toString());
        // The page can still be used after the contact screen started, so its next started intent
        // is now the phone screen.
        page.phoneItem.performClick();
        ChangeOrgPhoneNumberActivity phone = follow(page, ChangeOrgPhoneNumberActivity.class);
        assertEquals("2025550143", phone.phoneNumberEdit.getText().toString());
    }

    @Test
    public void theEmailChangesAndTheOtherFieldsStay() throws Exception {
        OrganizationActivity page = openOrganization();
        page.emailItem.performClick();
        ChangeOrgEmailActivity email = follow(page, ChangeOrgEmailActivity.class);
        assertEquals("en.clinic@example.com", email.emailEdit.getText().toString());
        email.emailEdit.setText("front.desk@example.com");
        email.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(email::isFinishing);
        assertEquals("front.desk@example.com", serverOrg("email"));
        // Phone and name are read back to show that the email change left the other fields
        // untouched.
        assertEquals("2025550143", serverOrg("phone"));
        assertEquals("Maple Street Dental", serverOrg("name"));
    }

    @Test
    public void aMalformedEmailIsRejectedBeforeSending() throws Exception {
        OrganizationActivity page = openOrganization();
        page.emailItem.performClick();
        ChangeOrgEmailActivity email = follow(page, ChangeOrgEmailActivity.class);
        // This address has no "@", so the screen's own check must reject it.
        email.emailEdit.setText("front.desk.example.com");
        email.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.change_email_tip)));
        assertEquals("en.clinic@example.com", serverOrg("email"));
    }
}
