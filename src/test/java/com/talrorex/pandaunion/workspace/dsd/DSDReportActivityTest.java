/*
 * Exercises the report screen that the history opens. reportIntent rebuilds the extras a tapped
 * row sends: the record as JSON in dsd_data_json, with id and dsdId both set to the uploaded
 * task's id, and request_code 3. The tests check three things. A processed task shows its result
 * and date label. A missing record closes the screen at once. Deleting returns RESULT_OK with the
 * deleted id and leaves the server history empty.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.talrorex.pandaunion.workspace.WorkspaceTesting.click;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.uploadDsdPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15, the DSD report opened from the history: result download, the report's date, delete. */
@RunWith(RobolectricTestRunner.class)
public class DSDReportActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /** The intent the history list builds for a tapped row. */
    private static Intent reportIntent(String id) throws Exception {
        // The same id goes into id and dsdId, so whichever field the report reads finds the task;
        // the time is fixed so the date label can be checked by its year.
        JSONObject row = new JSONObject().put("id", id).put("dsdId", id).put("time", "2026-03-04T10:20:30");
        return new Intent(RuntimeEnvironment.getApplication(), DSDReportActivity.class)
                .putExtra("dsd_data_json", row.toString()).putExtra("request_code", 3);
    }

    @Test
    public void aProcessedTaskShowsItsResultAndDate() throws Exception {
        String id = uploadDsdPhoto();
        Thread.sleep(2700); // the server's processing time
        DSDReportActivity activity = Robolectric.buildActivity(DSDReportActivity.class, reportIntent(id)).setup().get();
        // imageCached together with a cleared isBusy means the result download has finished.
        StandInServerRule.await(() -> activity.imageCached && !activity.isBusy);
        // A processed task is titled with the dsd_video string and shows its video layout.
        assertEquals(activity.getString(R.string.dsd_video), activity.dsdTitleView.getText().toString());
        assertEquals(View.VISIBLE, activity.videoLayout.getVisibility());
        // The date label starts with the create_time_label string and then holds the formatted
        // time, checked only by its year.
        assertTrue(activity.dateView.getText().toString().startsWith(activity.getString(R.string.create_time_label)));
        assertTrue(activity.dateView.getText().toString().contains("2026"));
    }

    @Test
    public void withoutARecordTheReportCloses() {
        // The intent carries no dsd_data_json extra at all.
        DSDReportActivity activity = Robolectric.buildActivity(DSDReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DSDReportActivity.class)).setup().get();
        // isFinishing is already true right after setup, so the screen gives up during startup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheReportRemovesTheTaskAndHandsBackItsId() throws Exception {
        String id = uploadDsdPhoto();
        DSDReportActivity activity = Robolectric.buildActivity(DSDReportActivity.class, reportIntent(id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the dialog button whose text is the delete string.
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.delete));
        StandInServerRule.await(() -> {
            // Each poll advances three seconds of looper time, so delayed work before the screen
            // finishes gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The id comes back in deleted_dsd_id, so the caller can tell which task went.
        assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("deleted_dsd_id"));

        DSDHistoryActivity history = Robolectric.buildActivity(DSDHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DSDHistoryActivity.class)).setup().get();
        StandInServerRule.await(() -> !history.isBusy);
        // A new history screen reads from the server; an empty list shows the task is gone there
        // too.
        assertTrue(history.dsdList.isEmpty());
    }
}
