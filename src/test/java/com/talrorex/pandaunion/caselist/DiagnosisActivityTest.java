/*
 * Tests of the AI diagnosis report of a case and the edit chain that starts from it. The chain
 * runs from the report, to the note screen, to the case-details screen with its crowding menu and
 * cover value, then through one edit screen per issue, and ends at the report preview, with a side
 * path that adds an issue and picks its teeth on a chart page. The screens pass data to each other
 * through static fields of AppState, which the tests read directly. follow starts whichever screen
 * the previous one asked for, and runUntil advances the main looper's clock while the app's
 * network answers come in on other threads. The static helpers are also used by
 * ReportPreviewActivityTest.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorex.pandaunion.StandInServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the AI diagnosis report of a case, opened from the case detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisActivityTest {

    /**
     * A fresh rule per test, since JUnit creates a new instance of the class for each test method.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /** The first case of the signed-in clinic's list, as the case list hands it to the detail screen. */
    static JSONObject firstCase(StandInServerRule stand) throws Exception {
        // Asks the server for the first page of cases directly, with the signed-in session's
        // authorization header, without going through the list screen.
        Request request = new Request.Builder().url(stand.server.baseUrl() + "/getpaging")
                .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                .post(RequestBody.create("{\"pageIndex\":1,\"pageSize\":10}", MediaType.parse("application/json")))
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject page = new JSONObject(response.body().string());
            // The first record of "data.records". The test fails if the page is empty.
            return page.getJSONObject("data").getJSONArray("records").getJSONObject(0);
        }
    }

    /** Lets the main looper's clock run (typing delays) while the app's requests answer. */
    static void runUntil(BooleanSupplier condition, long maxMillis) {
        // The deadline is measured in real wall-clock time, not the looper's fake clock.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the main looper 200 ms forward so that delayed posts can fire. The
            // 20 ms real sleep gives background request threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // On interrupt, the flag is restored and the wait ends without the condition being
                // checked again.
                return;
            }
        }
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first text view at or under the given view whose text contains the given text. */
    static TextView find(View view, String text) {
        // Tries the text views that StandInServerRule.shownTexts gathers, in that order. contains
        // means a partial match is enough.
        for (TextView shown : StandInServerRule.shownTexts(view, new ArrayList<>())) {
            if (shown.getText().toString().contains(text)) {
                return shown;
            }
        }
        return null;
    }

    private DiagnosisActivity open(JSONObject caseJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisActivity.class);
        // Passing the case through CaseRecord gives the JSON in the form the app writes it itself.
        intent.putExtra("case_data_json_key", new CaseRecord(caseJson).toJsonString());
        DiagnosisActivity activity = Robolectric.buildActivity(DiagnosisActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Signs in, opens the first case's diagnosis and waits until the report and its buttons are typed. */
    private DiagnosisActivity finishedReport() throws Exception {
        stand.signIn("en");
        DiagnosisActivity activity = open(firstCase(stand));
        // actionBarLayout is set only once the report is finished, and that can take up to a
        // minute here.
        runUntil(() -> activity.actionBarLayout != null, 60_000);
        return activity;
    }

    /** Starts the screen that the given activity started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View actionButton(DiagnosisActivity activity, int index) {
        // The action buttons are the children of the frame's first child. Index 0 is the edit
        // button.
        return ((ViewGroup) activity.actionBarLayout.getChildAt(0)).getChildAt(index);
    }

    /** From the report through the edit button to the second edit screen (case details). */
    private DiagnosisEdit2Activity editDetails(DiagnosisActivity report) {
        actionButton(report, 0).performClick();
        DiagnosisEditActivity edit = follow(report, DiagnosisEditActivity.class);
        // The edit screen builds its views after loading, so each step waits for its fields before
        // tapping.
        runUntil(() -> edit.editText != null, 30_000);
        edit.nextButton.performClick();
        DiagnosisEdit2Activity edit2 = follow(edit, DiagnosisEdit2Activity.class);
        runUntil(() -> edit2.coverEditText != null, 30_000);
        return edit2;
    }

    @Test
    public void theEditButtonCarriesTheCaseAndTheTypedNoteOn() throws Exception {
        DiagnosisActivity report = finishedReport();
        actionButton(report, 0).performClick();
        DiagnosisEditActivity edit = follow(report, DiagnosisEditActivity.class);
        // The edit tap has already copied the case id, the patient name and the issue count into
        // AppState by the time the next screen exists.
        assertEquals(report.caseId, app.caselist.listeners.AppState.caseNumber);
        assertEquals(report.caseInfo.patientName, app.caselist.listeners.AppState.patientName);
        assertEquals(report.savedIssues.size(), app.caselist.listeners.AppState.history.size());
        runUntil(() -> edit.editText != null, 30_000);
        edit.editText.setText("  Check the bite again.  ");
        edit.nextButton.performClick();
        follow(edit, DiagnosisEdit2Activity.class);
        // The spaces around the note are trimmed when next stores it in AppState.region.
        assertEquals("Check the bite again.", app.caselist.listeners.AppState.region);
    }

    @Test
    public void aCrowdingPickIsStoredAndShown() throws Exception {
        DiagnosisEdit2Activity edit2 = editDetails(finishedReport());
        // Tapping the upper-left field opens the crowding menu. The idle lets the menu show.
        edit2.upperLeftView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking position 2 stores 2 in AppState.pageIndex and labels the field with a bullet and
        // the degree-2 text.
        edit2.menuCrowding1.listView.performItemClick(null, 2, 0);
        assertEquals(2, app.caselist.listeners.AppState.pageIndex);
        assertEquals("• " + edit2.getString(com.talrorex.pandaunion.R.string.crowd_degree2),
                edit2.upperLeftView.getText().toString());
    }

    @Test
    public void aCoverValueThatIsNoNumberOpensNothing() throws Exception {
        DiagnosisEdit2Activity edit2 = editDetails(finishedReport());
        // A lone "." is not a number, so next must start no screen.
        edit2.coverEditText.setText(".");
        edit2.nextBtn.performClick();
        assertNull(shadowOf(edit2).getNextStartedActivity());
    }

    @Test
    public void theShownCoverValueOpensTheNextStepInACommaLocale() throws Exception {
        DiagnosisActivity report = finishedReport();
        java.util.Locale before = java.util.Locale.getDefault();
        // The German locale writes decimal commas. The cover value already shown must still be
        // accepted for next to open the issue screen. The finally block restores the locale for
        // the tests that follow.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            DiagnosisEdit2Activity edit2 = editDetails(report);
            edit2.nextBtn.performClick();
            assertNotNull(shadowOf(edit2).getNextStartedActivity());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void theIssuesAreEditedOneByOneThenThePreviewOpens() throws Exception {
        DiagnosisActivity report = finishedReport();
        DiagnosisEdit2Activity edit2 = editDetails(report);
        edit2.coverEditText.setText("1.5");
        edit2.nextBtn.performClick();
        // The typed "1.5" must reach AppState.offsetY as exactly 1.5.
        assertEquals(1.5, app.caselist.listeners.AppState.offsetY, 0.0);
        int issues = app.caselist.listeners.AppState.history.size();
        assertTrue(issues > 0);
        android.app.Activity screen = follow(edit2, DiagnosisEdit3Activity.class);
        // Every issue but the last opens another issue screen with the next index. For example,
        // with 3 issues, selectedIndex goes to 1 and then to 2, and the third tap opens the
        // preview.
        for (int i = 1; i < issues; i++) {
            DiagnosisEdit3Activity edit3 = (DiagnosisEdit3Activity) screen;
            runUntil(() -> edit3.nextBtn != null, 30_000);
            edit3.nextBtn.performClick();
            assertEquals(i, app.caselist.listeners.AppState.selectedIndex);
            screen = follow(edit3, DiagnosisEdit3Activity.class);
        }
        DiagnosisEdit3Activity last = (DiagnosisEdit3Activity) screen;
        runUntil(() -> last.nextBtn != null, 30_000);
        last.nextBtn.performClick();
        follow(last, ReportPreviewActivity.class);
    }

    @Test
    public void aQuickSecondTapOnNextSkipsNoIssue() throws Exception {
        DiagnosisEdit2Activity edit2 = editDetails(finishedReport());
        edit2.nextBtn.performClick();
        DiagnosisEdit3Activity edit3 = follow(edit2, DiagnosisEdit3Activity.class);
        runUntil(() -> edit3.nextBtn != null, 30_000);
        // a report with three issues: the second tap must not move past the second one
        java.util.List<app.caselist.listeners.ToothRecord> issues = app.caselist.listeners.AppState.history;
        while (issues.size() < 3) {
            // Pads the report with copies of its first issue so there are at least three.
            issues.add(issues.get(0));
        }
        edit3.nextBtn.performClick();
        edit3.nextBtn.performClick();
        // Two taps in a row must only move from issue 0 to issue 1. The second tap must not skip
        // on to the third issue.
        assertEquals(1, app.caselist.listeners.AppState.selectedIndex);
    }

    @Test
    public void aNewIssueWithPickedTeethJoinsTheReport() throws Exception {
        DiagnosisEdit2Activity edit2 = editDetails(finishedReport());
        edit2.nextBtn.performClick();
        DiagnosisEdit3Activity edit3 = follow(edit2, DiagnosisEdit3Activity.class);
        int before = app.caselist.listeners.AppState.history.size();
        View plus = edit3.findViewById(com.talrorex.pandaunion.R.id.right_button);
        // The plus button is shown only after the screen has loaded.
        runUntil(() -> plus.getVisibility() == View.VISIBLE, 30_000);
        plus.performClick();
        AddDentalIssueActivity add = follow(edit3, AddDentalIssueActivity.class);
        runUntil(() -> add.drawButton != null && add.secondInput != null, 30_000);
        // the issue type comes from the preset menu that the title opens
        String untitled = "# " + add.getString(com.talrorex.pandaunion.R.string.new_issue_tip);
        runUntil(() -> find(add.contentLayout, untitled) != null, 10_000);
        find(add.contentLayout, untitled).performClick();
        // Preset position 4 is the one this test expects: its name heads the issue and its stock
        // description fills the first field.
        add.subscription.listView.performItemClick(null, 4, 0);
        assertTrue(shows(add.contentLayout, "# Gum recession"));
        assertEquals("The gum has drawn back from this tooth.", add.firstInput.getText().toString());

        add.drawButton.performClick();
        EditToothNumberActivity teeth = follow(add, EditToothNumberActivity.class);
        // the packed chart page calls only what the screen's bridge offers
        String page = new String(teeth.getAssets().open("www/fdi_edit.html").readAllBytes(), "UTF-8");
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("AndroidApp\\.(\\w+)\\(").matcher(page);
        // At least one bridge call must be found before the loop starts checking them.
        assertTrue(call.find());
        do {
            assertNotNull(app.caselist.listeners.ToothSelectionBridge.class.getMethod(call.group(1), String.class,
                    boolean.class).getAnnotation(android.webkit.JavascriptInterface.class));
        } while (call.find());
        // the tooth chart page reports each tapped tooth through its JavaScript bridge
        new app.caselist.listeners.ToothSelectionBridge(teeth).selectionChanged("tooth-26", true);
        new app.caselist.listeners.ToothSelectionBridge(teeth).selectionChanged("tooth-27", true);
        // Selecting 26 and 27 and then deselecting 27 leaves only tooth 26 picked. The idle runs
        // any work the bridge posted to the main looper.
        new app.caselist.listeners.ToothSelectionBridge(teeth).selectionChanged("tooth-27", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The right text button confirms the picked teeth and closes the chart.
        teeth.findViewById(com.talrorex.pandaunion.R.id.right_text_button).performClick();
        assertTrue(teeth.isFinishing());

        add.firstInput.setText("Worn enamel");
        // Saving closes the add screen and appends the new issue at index before.
        add.findViewById(com.talrorex.pandaunion.R.id.right_text_button).performClick();
        assertTrue(add.isFinishing());
        assertEquals(before + 1, app.caselist.listeners.AppState.history.size());
        app.caselist.listeners.ToothRecord added = app.caselist.listeners.AppState.history.get(before);
        assertEquals("Gum recession", added.name);
        assertEquals("Worn enamel", added.description);
        // The typed description replaced the preset's text, so the issue is marked as overridden.
        assertTrue(added.descOverridden);
        // The "tooth-" prefix is dropped and only 26 is kept.
        assertEquals(java.util.Collections.singletonList("26"), new java.util.ArrayList<>(added.tags));

        // with an issue after this one, "next" edits that issue instead of opening the preview
        edit3.nextBtn.performClick();
        // Next now edits the new issue, whose index equals the count before it was added.
        assertEquals(before, app.caselist.listeners.AppState.selectedIndex);
        DiagnosisEdit3Activity edited = follow(edit3, DiagnosisEdit3Activity.class);
        runUntil(() -> edited.nextBtn != null, 30_000);
        // The heading counts from one, so with two issues before, the new one reads "#3 Gum
        // recession".
        assertTrue(shows(edited.contentLayout, "#" + (before + 1) + " Gum recession"));
        edited.nextBtn.performClick();
        ReportPreviewActivity preview = follow(edited, ReportPreviewActivity.class);
        // The preview sets actionButtonsFrame only once its content is built.
        runUntil(() -> preview.actionButtonsFrame != null, 60_000);
        assertTrue(shows(preview.contentView, "Gum recession"));
    }

    @Test
    public void aCaseTheServerDoesNotKnowShowsTheFailure() throws Exception {
        stand.signIn("en");
        JSONObject unknown = firstCase(stand);
        // Both id fields are replaced with one the server does not hold.
        unknown.put("id", "K999999");
        unknown.put("caseId", "K999999");
        DiagnosisActivity activity = open(unknown);
        runUntil(() -> activity.failureShown, 15_000);
        // A failed load leaves no overlay info and no tooth records.
        assertNull(activity.overlayInfo);
        assertTrue(activity.toothRecords.isEmpty());
    }

    @Test
    public void theCompletedDiagnosisIsTypedIntoTheReport() throws Exception {
        stand.signIn("en");
        JSONObject caseJson = firstCase(stand);
        DiagnosisActivity activity = open(caseJson);
        // overlayInfo arrives from the server first. The finished report follows, and can take up
        // to a minute.
        runUntil(() -> activity.overlayInfo != null, 15_000);
        assertEquals(caseJson.getString("id"), activity.caseId);
        runUntil(() -> activity.actionBarLayout != null, 60_000);
        assertTrue(shows(activity.contentView, caseJson.getString("patientName")));
        assertFalse(activity.toothRecords.isEmpty());
    }
}
