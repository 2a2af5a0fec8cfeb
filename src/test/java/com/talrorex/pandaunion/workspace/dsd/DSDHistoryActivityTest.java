/*
 * Tests the DSD history screen against tasks uploaded to the server beforehand with
 * uploadDsdPhoto. open builds the screen and waits for its first load. row lays the RecyclerView
 * out at 1080 by 1920, so a view holder exists for the position. tap sends a down and up touch
 * pair, so the row's own touch handling runs rather than performClick. The tests cover the listed
 * ids, the empty state, a list update applied only on the main thread, opening a report, and edit
 * mode with selection and delete.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import static com.talrorex.pandaunion.workspace.WorkspaceTesting.click;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.uploadDsdPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15, the DSD history: the paged list of the user's DSD tasks, edit mode and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DSDHistoryActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    private DSDHistoryActivity open() {
        DSDHistoryActivity activity = Robolectric.buildActivity(DSDHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DSDHistoryActivity.class)).setup().get();
        StandInServerRule.await(() -> !activity.isBusy);
        return activity;
    }

    /**
     * A set, because the tests compare which ids are listed, not their order.
     */
    private static HashSet<String> ids(DSDHistoryActivity activity) {
        HashSet<String> ids = new HashSet<>();
        activity.dsdList.forEach(r -> ids.add(r.id));
        return ids;
    }

    private static View row(DSDHistoryActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_recyclerview);
        // A RecyclerView makes no view holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition would find nothing for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only positions laid out within the 1920-pixel height have a holder here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        // Both events share down time t; the up at t + 50 makes a short press, and (5, 5) lies
        // inside the row.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idles so any work the tap posts has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsTheUsersUploadedTasks() throws Exception {
        String first = uploadDsdPhoto();
        String second = uploadDsdPhoto();
        DSDHistoryActivity activity = open();
        assertEquals(new HashSet<>(Arrays.asList(first, second)), ids(activity));
        // With two uploads, the adapter's a() must report 2.
        assertEquals(2, activity.adapter.a());
        assertEquals(View.GONE, activity.findViewById(R.id.no_found_layout).getVisibility());
    }

    @Test
    public void aRefreshChangesTheListOnlyOnTheMainThread() throws Exception {
        String first = uploadDsdPhoto();
        DSDHistoryActivity activity = open();
        // Uploaded after the first load, so only the reload below can bring it in.
        uploadDsdPhoto();
        activity.loadHistory(false);
        // Returns once the server's answer is in, without running the main looper, so anything
        // posted to the main thread is still pending.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // The answer is in, but the main thread has not run yet: the adapter's list is as it was.
        assertEquals(1, activity.dsdList.size());
        assertEquals(first, activity.dsdList.get(0).id);
        // await runs the main looper, letting the posted update add the second task.
        StandInServerRule.await(() -> activity.dsdList.size() == 2);
    }

    @Test
    public void anEmptyHistorySaysNoHistoryFound() {
        // Nothing was uploaded in this test, so the server holds no tasks.
        DSDHistoryActivity activity = open();
        assertTrue(activity.dsdList.isEmpty());
        View noFound = activity.findViewById(R.id.no_found_layout);
        assertEquals(View.VISIBLE, noFound.getVisibility());
    }

    @Test
    public void tappingARowOpensItsReport() throws Exception {
        String id = uploadDsdPhoto();
        Thread.sleep(2700); // the server's processing time
        DSDHistoryActivity activity = open();
        // With the sleep above, the task is processed before the list loads.
        tap(row(activity, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DSDReportActivity.class.getName(), next.getComponent().getClassName());
        // The row hands its record over as a JSON string in dsd_data_json.
        assertEquals(id, new JSONObject(next.getStringExtra("dsd_data_json")).getString("id"));
        // The report shows the photo the row has already loaded.
        DSDReportActivity report = Robolectric.buildActivity(DSDReportActivity.class, next).setup().get();
        // imageBitmap becomes non-null once the report has its photo.
        StandInServerRule.await(() -> report.imageBitmap != null);
    }

    @Test
    public void editModeSelectsARowAndDeleteRemovesItOnTheServer() throws Exception {
        String keep = uploadDsdPhoto();
        DSDHistoryActivity activity = open();
        // Uploaded after open; loadHistory(false) then reloads, so the list holds both tasks.
        String gone = uploadDsdPhoto();
        activity.loadHistory(false);
        StandInServerRule.await(() -> !activity.isBusy && activity.dsdList.size() == 2);

        activity.findViewById(R.id.right_button).performClick();
        assertTrue(activity.editMode);
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
        // The test does not fix the list order, so it finds which row holds gone.
        int position = activity.dsdList.get(0).id.equals(gone) ? 0 : 1;
        tap(row(activity, position));
        // In edit mode a tap adds the row's id to selectedIds instead of opening the report.
        assertEquals(new HashSet<>(Arrays.asList(gone)), activity.selectedIds);

        activity.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's button is found by its delete text.
        click(confirm, activity.getString(R.string.delete));
        StandInServerRule.await(() -> !activity.isBusy && activity.dsdList.size() == 1);
        assertEquals(keep, activity.dsdList.get(0).id);
        // A finished delete clears the selection.
        assertTrue(activity.selectedIds.isEmpty());

        // A fresh screen loads from the server, proving the delete reached it and was not only
        // local.
        DSDHistoryActivity reopened = open();
        assertEquals(new HashSet<>(Arrays.asList(keep)), ids(reopened));
    }

    @Test
    public void deleteWithNothingSelectedAsksNothing() throws Exception {
        uploadDsdPhoto();
        DSDHistoryActivity activity = open();
        activity.findViewById(R.id.right_button).performClick();
        activity.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing selected, the delete click shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        // A second right_button click leaves edit mode and hides the delete button.
        activity.findViewById(R.id.right_button).performClick();
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
    }
}
