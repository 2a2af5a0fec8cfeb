/*
 * Exercises the partners list: loading it, searching it, paging without a network and opening a
 * partner's details. open() and search() both wait on isBusy, which the tests treat as the end of
 * a load. Taps are sent as real touch events after the RecyclerView has been laid out, so the
 * row's click handling runs and starts PartnerDetailsActivity; that activity is then built from
 * the intent. One test waits for the server's answer without running the main looper, to show that
 * the list changes only when the main thread runs.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clinic.model.ContactInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: the partners list, its search and the partner details. */
@RunWith(RobolectricTestRunner.class)
public class PartnersActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    private PartnersActivity open() {
        PartnersActivity activity = Robolectric.buildActivity(PartnersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PartnersActivity.class)).setup().get();
        StandInServerRule.await(() -> !activity.isBusy);
        return activity;
    }

    private static String firstName(PartnersActivity activity) {
        // partners holds untyped items, so the first is cast to ContactInfo to read its name.
        return ((ContactInfo) activity.partners.get(0)).name;
    }

    private static void search(PartnersActivity activity, String words) {
        // Passing true submits the query, as pressing search would, which starts a server search.
        activity.searchView.setQuery(words, true);
        StandInServerRule.await(() -> !activity.isBusy);
    }

    @Test
    public void loadingMoreWithoutANetworkClosesTheFooter() {
        PartnersActivity activity = open();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With a null active network, loading more finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = (com.scwang.smart.refresh.layout.SmartRefreshLayout) activity.refreshLayout;
        layout.autoLoadMore();
        // Three seconds of simulated time lets any delayed finish and footer animation run, after
        // which the state must be back to None.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, layout.getState());
    }

    @Test
    public void theListShowsThePartnerAndATapOpensItsDetails() {
        PartnersActivity activity = open();
        assertEquals(1, activity.partners.size());
        assertEquals("lab_partner", firstName(activity));
        assertEquals(1, activity.partnersAdapter.getItemCount());

        // Without a measure and layout pass the RecyclerView has no child views to tap.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        View row = activity.recyclerView.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, form a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PartnerDetailsActivity.class.getName(), next.getComponent().getClassName());
        PartnerDetailsActivity details = Robolectric.buildActivity(PartnerDetailsActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lab_partner", details.orgNameView.getText().toString());
        assertEquals("lab@example.com", details.emailView.getText().toString());
        // The relation text comes from a string resource, so it is compared against that resource
        // and not a literal.
        assertEquals(details.getString(R.string.relation_auth), details.relationView.getText().toString());
    }

    @Test
    public void aSearchChangesTheListOnlyOnTheMainThread() throws Exception {
        PartnersActivity activity = open();
        activity.searchView.setQuery("Huaxia", true);
        // Waits for the answer on another thread but does not run the main looper.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !activity.isBusy);
        // The answer is in, but the main thread has not run yet: the adapter's list is as it was.
        assertEquals(1, activity.partners.size());
        assertEquals("lab_partner", firstName(activity));
        // Only await runs the main looper, which applies the empty result.
        StandInServerRule.await(() -> activity.partners.isEmpty());
    }

    @Test
    public void aSearchNarrowsTheListAndClearingItRestoresIt() {
        PartnersActivity activity = open();
        search(activity, "Huaxia");
        // Search results replace the list: "Huaxia" matches no partner and "Precision" matches the
        // single one.
        assertEquals(0, activity.partners.size());
        search(activity, "Precision");
        assertEquals(1, activity.partners.size());
        search(activity, "Nobody");
        // An empty query brings back the full list, even after a search that found nobody.
        search(activity, "");
        assertEquals(1, activity.partners.size());
    }
}
