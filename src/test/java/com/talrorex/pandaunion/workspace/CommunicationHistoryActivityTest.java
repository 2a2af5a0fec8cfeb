/*
 * Tests the communication history screen: its list of cases, its search and the red dot that a
 * live reply puts on a case. The activity is built for each test after signing in, and each test
 * waits for its load to end. row() lays out the list at a fixed size, so the view holder for an
 * adapter position exists and its views can be read. The live-reply test hands a hub message
 * straight to SignalRManager's onMessage and expects the matching row to be rebound with its dot
 * visible.
 */
package com.talrorex.pandaunion.workspace;

import android.content.Intent;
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

import app.support.AppUtils;
import app.support.SignalRManager;
import app.clinic.model.CaseRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17, the communication history: cases with replies, search, a live reply's badge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunicationHistoryActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private CommunicationHistoryActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        activity = Robolectric.buildActivity(CommunicationHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunicationHistoryActivity.class)).setup().get();
        StandInServerRule.await(() -> !activity.isBusy);
    }

    private View row(int position) {
        RecyclerView list = activity.caseList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for rows that were not laid out, so only
        // positions that fit in the 1920-pixel height can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aLiveReplyShowsTheBadgeOnItsCase() throws Exception {
        assertFalse(activity.items.isEmpty());
        CaseRecord first = (CaseRecord) activity.items.get(0);
        assertEquals(View.GONE, row(0).findViewById(R.id.red_dot).getVisibility());

        // The hub's message for a new reply from the other side of the case.
        JSONObject message = new JSONObject().put("caseId", first.caseId)
                .put("sendId", AppUtils.getChatPeerId(first.json)).put("replyBody", "hello");
        SignalRManager.getInstance().onMessage(message.toString());
        // Waits on a condition that is already true, only so the queued work can run before the
        // row is read again.
        StandInServerRule.await(() -> true);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.red_dot).getVisibility());
    }

    @Test
    public void searchNarrowsTheListToMatchingPatients() {
        int all = activity.items.size();
        CaseRecord first = (CaseRecord) activity.items.get(0);
        activity.searchView.setQuery(first.patientName, true);
        StandInServerRule.await(() -> !activity.isBusy);
        assertFalse(activity.items.isEmpty());
        assertTrue(activity.items.size() <= all);
        for (Object item : activity.items) {
            // Each remaining case must contain the patient's name somewhere in its JSON, not
            // necessarily in the name field.
            assertTrue(((CaseRecord) item).json.toString().contains(first.patientName));
        }

        activity.searchView.setQuery("no-such-patient-xyz", true);
        StandInServerRule.await(() -> !activity.isBusy);
        assertTrue(activity.items.isEmpty());

        // Passing false sets the text without submitting; the full list still has to come back, so
        // clearing the text alone restores it.
        activity.searchView.setQuery("", false);
        StandInServerRule.await(() -> !activity.isBusy);
        assertEquals(all, activity.items.size());
    }
}
