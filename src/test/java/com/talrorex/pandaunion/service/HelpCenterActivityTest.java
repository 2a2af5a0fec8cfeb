/*
 * Drives HelpCenterActivity under Robolectric against the server held by the rule, with the "en"
 * account signed in before each test. Every test opens the screen through open(), which blocks in
 * settle() until the first request is done and its list is shown. The tests then check
 * filteredItems, the rows after a forced layout, the no-found layout, or the intent that a tap on
 * a row starts. Searches go through the activity's searchView. The unreachable case points the
 * base URL property at a closed local port before the screen is opened.
 */
package com.talrorex.pandaunion.service;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.talrorex.pandaunion.common.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the help center's popular questions, its search and opening an answer. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    /**
     * The rule supplies the server whose baseUrl the answer URL is checked against, as well as the
     * signIn and await helpers used throughout.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /**
     * setup() runs the activity through create, start and resume, and the wait after it makes
     * every test begin from the loaded popular list.
     */
    private HelpCenterActivity open() {
        HelpCenterActivity activity = Robolectric.buildActivity(HelpCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HelpCenterActivity.class)).setup().get();
        settle(activity);
        return activity;
    }

    /** Waits until the answer is shown: the request is done and the loading spinner hidden. */
    private static void settle(HelpCenterActivity activity) {
        // Checking the spinner as well as isBusy makes the wait also cover the main-thread step
        // that shows the answer, not only the end of the request.
        StandInServerRule.await(() -> !activity.isBusy && activity.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
    }

    private static String name(JSONObject item) {
        // optJSONObject returns null when "question" is missing, so an item without that object
        // fails here with a NullPointerException.
        return item.optJSONObject("question").optString("name");
    }

    private static View layoutRows(HelpCenterActivity activity) {
        RecyclerView rows = activity.recyclerView;
        // Under Robolectric a RecyclerView binds no children until it is measured and laid out; a
        // 1080 by 3000 frame leaves room for the first rows, and getChildAt(0) returns null if
        // none were bound.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        return rows.getChildAt(0);
    }

    @Test
    public void popularQuestionsShowTheFirstNineMostViewedFirst() {
        HelpCenterActivity activity = open();
        // The popular list is expected to be cut to nine entries, with the most viewed question at
        // index 0.
        assertEquals(9, activity.filteredItems.size());
        assertEquals("How do I add a scanner to my account?", name(activity.filteredItems.get(0)));
        View first = layoutRows(activity);
        assertEquals("How do I add a scanner to my account?", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The row shows only a shortened answer, ending in "...".
        assertTrue(((TextView) first.findViewById(R.id.content)).getText().toString().endsWith("..."));
        assertEquals(View.GONE, activity.findViewById(R.id.no_found_layout).getVisibility());
    }

    @Test
    public void aSearchNarrowsTheListAndClearingItBringsThePopularOnesBack() {
        HelpCenterActivity activity = open();
        // Passing true submits the query, so the search request is sent; settle then waits for its
        // answer to be shown.
        activity.searchView.setQuery("password", true);
        settle(activity);
        assertEquals(1, activity.filteredItems.size());
        assertEquals("How do I reset my password?", name(activity.filteredItems.get(0)));

        // Passing false only changes the text, with no submit; the test expects that change alone
        // to restore the nine popular items once the main looper has run.
        activity.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, activity.filteredItems.size());
    }

    @Test
    public void aSearchAnswerChangesTheShownListOnlyOnTheMainThread() throws Exception {
        HelpCenterActivity activity = open();
        activity.searchView.setQuery("password", true);
        // The answer is handled on the request's thread while the main thread still draws the rows.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // Right after the answer arrives the list is still the popular nine, because the shown
        // list changes only when the main thread runs; settle lets it run, and then the single
        // match appears.
        assertEquals(9, activity.filteredItems.size());
        settle(activity);
        assertEquals(1, activity.filteredItems.size());
    }

    @Test
    public void aSearchWithNoMatchShowsNoItemFound() {
        HelpCenterActivity activity = open();
        // "zebra" matches no question, so the search answer is empty.
        activity.searchView.setQuery("zebra", true);
        settle(activity);
        assertEquals(0, activity.filteredItems.size());
        NoFoundLayout noFound = activity.findViewById(R.id.no_found_layout);
        assertEquals(View.VISIBLE, noFound.getVisibility());
        assertEquals(activity.getString(R.string.no_item_found), noFound.titleView.getText().toString());
    }

    @Test
    public void tappingAQuestionOpensItsAnswerPage() {
        HelpCenterActivity activity = open();
        View first = layoutRows(activity);
        // A down and an up at the same point, 50 ms apart, form a tap; (10, 10) lies inside the
        // first row's bounds.
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // getNextStartedActivity removes the recorded intent and returns null if the tap started
        // nothing, in which case the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("How do I add a scanner to my account?", next.getStringExtra("ip_title"));
        // The first question's answer page is the server's base URL with "/help/1" appended.
        assertEquals(stand.server.baseUrl() + "/help/1", next.getStringExtra("ip_url"));
    }

    @Test
    public void anUnreachableHelpDeskShowsNoItemFound() {
        // Nothing listens on port 1 of the loopback address, so the request fails; the property
        // has to be set before open() for the activity to use it.
        System.setProperty("pandaunion.base.url", "http://127.0.0.1:1");
        HelpCenterActivity activity = open();
        NoFoundLayout noFound = activity.findViewById(R.id.no_found_layout);
        // The test waits for the no-found layout itself, since this is the failure path.
        StandInServerRule.await(() -> noFound.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.filteredItems.size());
        assertEquals(activity.getString(R.string.no_item_found), noFound.titleView.getText().toString());
    }
}
