/*
 * Checks TrainingVideoActivity, which builds its list from a playlist request and then a
 * statistics request, under Robolectric with the "en" account signed in. open() returns right
 * after setup, without waiting, so each test waits for its own condition. One test lays out the
 * RecyclerView to read bound rows. Another runs the statistics updater by hand to check that
 * playlistItems changes only on the main thread. A third points the base URL at a closed port to
 * reach the no-found path.
 */
package com.talrorex.pandaunion.service;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.common.NoFoundLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job 31: the training video list from the playlist request and the statistics request. */
@RunWith(RobolectricTestRunner.class)
public class TrainingVideoActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /**
     * The requests may still be running when this returns.
     */
    private TrainingVideoActivity open() {
        return Robolectric.buildActivity(TrainingVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrainingVideoActivity.class)).setup().get();
    }

    @Test
    public void thePlaylistIsListedWithViewsAndDuration() {
        TrainingVideoActivity activity = open();
        RecyclerView rows = activity.recyclerView;
        // Waits until the statistics request's answer is shown on the first row.
        StandInServerRule.await(() -> {
            // Measure and layout are redone on each poll, so rows bound after a later answer are
            // picked up.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 3000);
            return rows.getChildCount() > 0
                    && ((TextView) rows.getChildAt(0).findViewById(R.id.duration)).getText().toString().startsWith("views");
        });
        // The playlist holds four videos, and each entry keeps its "snippet" object with the
        // title.
        assertEquals(4, activity.videoItems.size());
        assertEquals("Getting started with the app",
                ((JSONObject) activity.videoItems.get(0)).optJSONObject("snippet").optString("title"));
        View first = rows.getChildAt(0);
        // The row shows the description shortened, with "..." appended.
        assertEquals("Getting started with the app...", ((TextView) first.findViewById(R.id.content)).getText().toString());
        // Views and duration come from the statistics answer: the duration is shown as minutes and
        // seconds, 04:13, after the view count 1520.
        assertEquals("views: 1520 | duration: 04:13", ((TextView) first.findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void askingTheStatisticsAgainChangesTheirListOnlyOnTheMainThread() throws Exception {
        TrainingVideoActivity activity = open();
        // Waits until the first statistics pass has filled all four entries before keeping a
        // reference to the first one.
        StandInServerRule.await(() -> activity.playlistItems.size() == 4);
        Object shown = activity.playlistItems.get(0);
        // The updater runs directly on the test thread, so any change it makes to the list only
        // counts once the main looper runs it.
        new app.feedback.TrainingVideoUiUpdater(activity, 0).run();
        // The one-second sleep gives the request time to answer while the main looper stays idle.
        Thread.sleep(1000);
        // The answer is in, but the main thread has not run yet: the rows still read the same entries.
        assertSame(shown, activity.playlistItems.get(0));
        // The entry is replaced only once the main looper has run, and the count stays at four.
        StandInServerRule.await(() -> activity.playlistItems.get(0) != shown);
        assertEquals(4, activity.playlistItems.size());
    }

    @Test
    public void aFailedPlaylistRequestShowsNoItemFound() {
        // Nothing listens on port 1 of the loopback address, so the playlist request fails.
        System.setProperty("pandaunion.base.url", "http://127.0.0.1:1");
        TrainingVideoActivity activity = open();
        NoFoundLayout noFound = activity.findViewById(R.id.no_found_layout);
        StandInServerRule.await(() -> noFound.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.videoItems.size());
        assertEquals(activity.getString(R.string.no_item_found), noFound.titleView.getText().toString());
    }
}
