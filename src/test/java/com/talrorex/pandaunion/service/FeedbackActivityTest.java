/*
 * Tests the feedback list and detail screens for the account the rule signs in before each test;
 * the server starts that account with two records. openList builds the list and waits until isBusy
 * clears, so feedbackItems is loaded. openNewFeedback clicks the list's submit button and opens
 * the started intent, while openDetail builds a detail screen from any intent. The tests drive the
 * type popup, picture picking through a faked activity result, submit validation and delete. Each
 * then reopens the list to check whether the server's records changed or stayed at two.
 */
package com.talrorex.pandaunion.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.feedback.FeedbackItem;
import app.feedback.FeedbackStatus;
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: the feedback list, a new record with a picture, an open record and its delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    private FeedbackListActivity openList() {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)).setup().get();
        // Loading is asynchronous, so the list is only returned once its request has finished.
        StandInServerRule.await(() -> !list.isBusy);
        return list;
    }

    private FeedbackDetailActivity openDetail(Intent intent) {
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** The detail screen for a new record, as the list's submit button starts it. */
    private FeedbackDetailActivity openNewFeedback() {
        FeedbackListActivity list = openList();
        list.findViewById(R.id.btn_submit).performClick();
        // Robolectric records the intent but does not launch it, so openDetail builds the detail
        // screen from it.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        return openDetail(next);
    }


    /**
     * Returns the text if a shown TextView holding it is found in the latest dialog, and null
     * otherwise, so callers assert non-null. It fails first if no dialog exists or it is hidden.
     */
    private static String latestDialogMessage(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return StandInServerRule.shownWithText(dialog.getWindow().getDecorView(), text, false) == null ? null : text;
    }

    private void pickType(FeedbackDetailActivity detail, int nameRes) {
        // Clicking the type field opens issueTypePopup; the entry whose text matches nameRes is
        // found there and clicked, with an idle after each click so the popup and the field
        // update.
        detail.getTypeET().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = StandInServerRule.shownWithText(detail.issueTypePopup, detail.getString(nameRes), false);
        assertNotNull(entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsTheAccountsRecordsNewestFirstWithTheirStatus() {
        FeedbackListActivity list = openList();
        assertEquals(2, list.feedbackItems.size());
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out in a 1080 by 2000 box makes the RecyclerView create row views
        // that getChildAt can return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals(2, rows.getChildCount());
        // The seeded bug report (type 0, received) was edited last; the suggestion (type 1) is pending.
        FeedbackItem first = list.feedbackItems.get(0);
        assertEquals(list.getString(R.string.scanning_issues), first.title);
        assertEquals(FeedbackStatus.RECEIVED, first.status);
        // Checks the status text shown on the rendered row, not only the model's status.
        assertNotNull(StandInServerRule.shownWithText(rows.getChildAt(0), list.getString(R.string.fb_received), false));
        assertEquals(list.getString(R.string.case_issues), list.feedbackItems.get(1).title);
        assertNotNull(StandInServerRule.shownWithText(rows.getChildAt(1), list.getString(R.string.fb_pending), false));
    }

    @Test
    public void aNewRecordWithAPictureIsStoredAndListed() throws Exception {
        FeedbackDetailActivity detail = openNewFeedback();
        pickType(detail, R.string.ui_issues);
        assertEquals(detail.getString(R.string.ui_issues), detail.getTypeET().getText().toString());
        detail.getDescET().setText("The menu overlaps the title");
        detail.getContactET().setText("me@example.com");

        // The add button offers camera or album; the album's picture comes back as request 1.
        detail.addImageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The pick request is not run; its intent is captured so a result can be sent back to it.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Writes a 60 by 40 red PNG into the cache directory, so the returned Uri points to a
        // readable image file.
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(detail.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK with the file Uri to the pending request; the image
        // loads asynchronously, hence the wait for one slot.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        StandInServerRule.await(() -> detail.imageSlots.size() == 1);
        assertEquals("1/5", detail.imageCountTV.getText().toString());

        detail.submitBtn.performClick();
        StandInServerRule.await(detail::isFinishing);
        // A successful submit remembers the contact under "last_contact_info_key".
        assertEquals("me@example.com", AppUtils.getSavedString("last_contact_info_key"));

        FeedbackListActivity list = openList();
        // The new record is listed first, with one image and the RECEIVED status, making three
        // records.
        assertEquals(3, list.feedbackItems.size());
        FeedbackItem added = list.feedbackItems.get(0);
        assertEquals(detail.getString(R.string.ui_issues), added.title);
        assertEquals("The menu overlaps the title", added.description);
        assertEquals(1, added.images.size());
        assertEquals(FeedbackStatus.RECEIVED, added.status);
    }

    @Test
    public void eachMissingFieldStopsTheSubmitWithItsTip() {
        // The checks run in order: type first, then description, then contact, with each fix made
        // before the next refusal is tested.
        FeedbackDetailActivity detail = openNewFeedback();
        detail.getDescET().setText("Something");
        detail.getContactET().setText("me@example.com");
        detail.submitBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(latestDialogMessage(detail.getString(R.string.select_type_tip2)));

        pickType(detail, R.string.account_issues);
        // Only spaces counts as a missing description.
        detail.getDescET().setText("   ");
        detail.submitBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(latestDialogMessage(detail.getString(R.string.fb_desc_tip2)));

        detail.getDescET().setText("Something");
        detail.getContactET().setText("");
        detail.submitBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(latestDialogMessage(detail.getString(R.string.fb_contact_tip)));
        // No refusal starts a request or closes the screen, and the server still holds two
        // records.
        assertFalse(detail.isBusy);
        assertFalse(detail.isFinishing());
        assertEquals(2, openList().feedbackItems.size());
    }

    @Test
    public void anOpenRecordIsReadOnlyAndItsDeleteRemovesIt() {
        FeedbackListActivity list = openList();
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // The second row is the pending suggestion; clicking it starts the detail intent.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        FeedbackDetailActivity detail = openDetail(next);
        assertEquals("Please add a dark mode to the case list.", detail.getDescET().getText().toString());
        // An existing record opens read-only: the description cannot take focus and there is no
        // submit button.
        assertFalse(detail.getDescET().isFocusable());
        assertNull(detail.submitBtn);

        // The right button opens the delete confirmation dialog.
        detail.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = StandInServerRule.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.delete), false);
        // The title and the OK button both read "Delete": the button is the clickable one.
        ok = ok.isClickable() ? ok : StandInServerRule.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.delete), true);
        ok.performClick();
        // A successful delete closes the screen, and the list then holds only the bug report.
        StandInServerRule.await(detail::isFinishing);

        FeedbackListActivity after = openList();
        assertEquals(1, after.feedbackItems.size());
        assertEquals(detail.getString(R.string.scanning_issues), after.feedbackItems.get(0).title);
    }

    @Test
    public void aRefusedDeleteShowsItsToastAndKeepsTheScreen() throws Exception {
        FeedbackListActivity list = openList();
        // Copies the first record's JSON and sets recordId to "B-none", an id the test expects the
        // server not to hold, so the delete is refused.
        org.json.JSONObject gone = new org.json.JSONObject(list.feedbackItems.get(0).rawJson.toString());
        gone.put("recordId", "B-none");
        Intent intent = new Intent(list, FeedbackDetailActivity.class).putExtra("feedback_json_string", gone.toString());
        FeedbackDetailActivity detail = openDetail(intent);

        detail.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the clickable "Delete" directly, since the dialog's title shows the same text.
        StandInServerRule.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.delete), true).performClick();
        StandInServerRule.await(() -> !detail.isBusy);
        // The refusal shows the delete_failed2 toast, keeps the screen open and leaves both
        // records on the server.
        assertEquals(detail.getString(R.string.delete_failed2), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals(2, openList().feedbackItems.size());
    }

}
