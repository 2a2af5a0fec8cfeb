package com.talrorex.pandaunion.caselist;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.CaseListFragmentTest;
import app.clinic.model.CaseRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the case detail, opened from a row of the case list. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own rule
     * instance.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /** Opens the case list of the signed-in user, taps the first row and opens the detail it asks for. */
    private CaseDetailActivity openFirstCase() {
        CaseListFragment list = CaseListFragmentTest.showList();
        Intent intent = CaseListFragmentTest.tapRow(list, 0);
        // setup() takes the activity through create, start and resume. The idle call then runs
        // whatever the screen posted to the main looper.
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail's info JSON only arrives once the server has answered, so this polls for it
        // rather than expecting the looper idle to have filled it.
        StandInServerRule.await(() -> detail.detailedInfoLayout.infoJson != null);
        return detail;
    }

    private JSONObject serverCase(String user, String password, String caseId) throws Exception {
        // A GET sends no body, hence the null. The case itself sits under the reply's "data"
        // object.
        return new JSONObject(stand.callAs(user, password, "GET", "/detail/" + caseId, null)).getJSONObject("data");
    }

    @Test
    public void theDetailShowsTheHeaderAndBasicInfoAndMarksTheCasePreviewed() throws Exception {
        stand.signIn("en");
        CaseDetailActivity detail = openFirstCase();
        assertEquals("Emma Brown", detail.previewLayout.patientNameText.getText().toString());
        // Both pages are filled from /detail: the dental-info page shown first, then the user
        // swipes to the basic-info page.
        assertTrue(detail.detailedInfoLayout.firstFragment.patientLabel.getText().toString().endsWith(": Emma Brown"));
        // The false argument jumps to the second page without the swipe animation. The idle that
        // follows gives the pager enough main-looper time to fill that page's views.
        detail.detailedInfoLayout.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(detail.detailedInfoLayout.secondFragment.patientNameView.getText().toString().endsWith(": Emma Brown"));
        assertTrue(detail.detailedInfoLayout.secondFragment.deviceIdView.getText().toString().endsWith(": DEV-EN-0001"));
        // Opening the case reported it as previewed.
        StandInServerRule.await(() -> {
            try {
                // The lambda cannot throw checked exceptions, so a failing server call is rethrown
                // unchecked and ends the wait with an error instead of a false.
                return serverCase("en_clinic", "Panda2024en", detail.caseId).getInt("preview") == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void theReceivingLabChangesTheStatusFromTheMenu() throws Exception {
        stand.signInAs("en", "lab_partner", "Panda2024lab");
        CaseDetailActivity detail = openFirstCase();
        CasePreviewLayout preview = detail.previewLayout;
        // For the receiving lab, tapping the edit view creates statusHelper. The clinic test shows
        // that statusHelper stays null when no listener is set.
        preview.editView.performClick();
        assertNotNull(preview.statusHelper);
        // The fourth entry, "shipped", is status 3.
        preview.statusHelper.listView.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // Waits for the screen's own copy of the status to change before asking the server, so the
        // server read follows the app's update request.
        StandInServerRule.await(() -> preview.caseInfo.processStatus == 3);
        JSONObject held = serverCase("lab_partner", "Panda2024lab", detail.caseId);
        // The server keeps processStatus as an object keyed by the name found under
        // "receviceName". The value under that key must be 3.
        assertEquals(3, held.getJSONObject("processStatus").getInt(held.getString("receviceName")));
    }

    @Test
    public void theSendingClinicCannotOpenTheStatusMenu() {
        stand.signIn("en");
        CaseDetailActivity detail = openFirstCase();
        // With no click listener attached, the performClick below does nothing, so the status menu
        // is never built.
        assertFalse(detail.previewLayout.editView.hasOnClickListeners());
        detail.previewLayout.editView.performClick();
        assertEquals(null, detail.previewLayout.statusHelper);
    }

    @Test
    public void theReplyButtonOpensTheThreadOfTheCase() throws Exception {
        stand.signIn("en");
        CaseDetailActivity detail = openFirstCase();
        detail.navigationBar.rightButton.performClick();
        // getNextStartedActivity takes the intent the reply button started. Its case JSON extra
        // must carry the same id as the detail screen.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaseReplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(detail.caseId, new JSONObject(next.getStringExtra("case_data_json_key")).getString("id"));
    }
}
