/*
 * Robolectric tests of the notifications tab, the fourth tab of the main screen: each test signs
 * in the "en" clinic, builds the main screen with startMain, opens the tab with openTab and waits
 * through the rule's await until the fragment's load ends. The tests cover what the server returns
 * and how the rows show it, the sender filter menu behind the bar's right button, the offline path
 * that sends no request and shows a toast, and a pull to refresh that finds no further page.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.main.MainActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.clinic.model.MessageItem;
import app.support.CaseReplyDbHelper;
import app.ui.widgets.ActionMenuItem;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the notifications page, a tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void freshStore() {
        // Runs after the rule's reset, so the reply store singleton is empty when the main screen
        // starts.
        CaseReplyDbHelper.instance = null;
    }

    private MainActivity startMain() {
        // Only builds and resumes the main screen; callers sign in, and set the network state,
        // before calling it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static NotificationFragment openTab(MainActivity activity) {
        // Tab index 3 and fragment index 3 must match for the cast to hold.
        activity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationFragment) activity.pagerAdapter.fragments.get(3);
    }

    @Test
    public void theTabListsTheClinicsNotificationsFromTheServer() {
        stand.signIn("en");
        MainActivity activity = startMain();
        NotificationFragment page = openTab(activity);
        // Answers arrive on other threads, so this runs the main looper until loading ends with a
        // non-empty list; after 10 s it fails with "timed out".
        StandInServerRule.await(() -> !page.loading && !page.notifications.isEmpty());

        MessageItem first = (MessageItem) page.notifications.get(0);
        assertEquals("Welcome", first.title);
        assertEquals("System", first.sender);
        assertEquals(page.notifications.size(), page.adapter.a());

        // Measuring and laying out at 1080 by 1920 makes the list bind its first row; without
        // this, getChildAt(0) has no view to read.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1080, 1920);
        TextView title = page.recyclerView.getChildAt(0).findViewById(R.id.title);
        TextView sender = page.recyclerView.getChildAt(0).findViewById(R.id.sender);
        assertEquals("Welcome", title.getText().toString());
        // The sender line is the "from" string, one space, then the sender's name.
        assertEquals(activity.getString(R.string.from) + " System", sender.getText().toString());
    }

    @Test
    public void theFilterIconKeepsOneSendersMessagesAndAllBringsThemBack() throws Exception {
        stand.signIn("en");
        // The lab replies on a case of the clinic: a second notification, from the lab.
        String caseId = new JSONObject(stand.callAs("en_clinic", "Panda2024en", "POST", "/getpaging",
                "{\"pageIndex\":1,\"pageSize\":10}")).getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("id");
        // callAs gets its own token through /token, so the app's signed-in session stays the
        // clinic's.
        stand.callAs("lab_partner", "Panda2024lab", "POST", "/ios/casereply", new JSONObject().put("caseId", caseId)
                .put("replyBody", "The design is ready.").put("imageUrl", "").toString());
        MainActivity activity = startMain();
        NotificationFragment page = openTab(activity);
        // Waits for exactly two: the seeded notification and the lab's reply.
        StandInServerRule.await(() -> !page.loading && page.notifications.size() == 2);
        // The lab's sender name is read from the page instead of being written into the test.
        String lab = page.items.get(0).sender;

        page.navigationBar.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.pendingState.isShowing());
        // The menu lists the "all" entry first, then one entry per sender; here the lab comes
        // before System.
        assertEquals(Arrays.asList(activity.getString(R.string.all), lab, "System"), titles(page));
        // Position 1 is the lab's entry, since position 0 is "all"; the 200 ms idle lets the menu
        // close and the filter apply.
        page.pendingState.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(page.pendingState.isShowing());
        assertEquals(1, page.notifications.size());
        assertEquals(lab, ((MessageItem) page.notifications.get(0)).sender);

        page.navigationBar.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is "all": both notifications come back and the filter text becomes empty.
        page.pendingState.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, page.notifications.size());
        assertEquals("", page.filterText);
    }

    /**
     * Collects the menu's titles in the order the menu shows them.
     */
    private static List<String> titles(NotificationFragment page) {
        List<String> titles = new ArrayList<>();
        for (ActionMenuItem item : page.pendingState.getItems()) {
            titles.add(item.title.toString());
        }
        return titles;
    }

    @Test
    public void withoutANetworkNothingIsAskedAndATipIsShown() {
        stand.signIn("en");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; it is set before the main screen
        // starts, so the first load already sees it.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        NotificationFragment page = openTab(activity);
        // Checked without await: loading is already false because no request was made.
        assertFalse(page.loading);
        assertTrue(page.notifications.isEmpty());
        assertEquals(activity.getString(R.string.network_is_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingAsksForTheNextPageAndAddsNothingPastTheLast() {
        stand.signIn("en");
        MainActivity activity = startMain();
        NotificationFragment page = openTab(activity);
        StandInServerRule.await(() -> !page.loading && !page.notifications.isEmpty());
        // The size before the pull, to compare after the next-page request.
        int loaded = page.notifications.size();
        assertEquals(1, page.currentPage);

        ((SmartRefreshLayout) page.refreshLayout).autoRefresh();
        // Two seconds of clock let the refresh layout start its load on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandInServerRule.await(() -> !page.loading);

        // The server has nothing past the first page, so no rows are added and the page number
        // stays at 1.
        assertEquals(loaded, page.notifications.size());
        assertEquals(1, page.currentPage);
    }
}
