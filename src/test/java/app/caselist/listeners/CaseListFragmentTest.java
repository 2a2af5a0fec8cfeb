/*
 * Robolectric tests of the case list page. Each test signs in through StandInServerRule, opens
 * MainActivity and waits for rows. It then drives the page through its views and listeners:
 * search, filter drawer, row taps, refresh and load-more. Finally it checks the loaded CaseRecord
 * list, the saved filter preferences and the started activities. showList and tapRow are public
 * static so other tests can reuse them. settle is the wait used after each action that reloads the
 * list.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;

import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.main.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the case list, the first page of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CaseListFragmentTest {

    /**
     * The rule answers the app's requests and provides the signIn and await helpers used below.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private CaseListFragment open() {
        // Sign-in comes first, because showList expects a signed-in user.
        stand.signIn("en");
        return showList();
    }

    /** Opens MainActivity for the signed-in user and waits for its case list page. */
    public static CaseListFragment showList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Runs pending main-looper work so the fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CaseListFragment list = MainActivity.getHomeFragment(activity);
        // The rows are laid out once the answer has reached the UI thread.
        StandInServerRule.await(() -> list.caseRecyclerView.getChildCount() > 0);
        return list;
    }

    /**
     * Keeps the order of caseItems, so the assertions also check sort order.
     */
    private static List<String> patients(CaseListFragment list) {
        List<String> names = new ArrayList<>();
        for (Object o : list.caseItems) {
            names.add(((CaseRecord) o).patientName);
        }
        return names;
    }

    /** Waits for the answer and for the UI update the answer posts right after it. */
    private static void settle(CaseListFragment list) {
        // A false loading flag means only that the answer arrived. The list update is posted
        // afterwards, so a real 100 ms sleep lets the background side post it, and 100 ms of
        // looper time runs it.
        StandInServerRule.await(() -> !list.loading);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void theListShowsTheClinicsCasesNewestFirst() {
        CaseListFragment list = open();
        // The three served cases, newest first.
        assertEquals(List.of("Emma Brown", "Liam Smith", "Olivia Jones"), patients(list));
        assertEquals(3, list.caseRecyclerView.getAdapter().getItemCount());
        // Each row names the other side of the case: the lab it was sent to.
        assertEquals("Precision Dental Lab", ((CaseViewHolder) list.caseRecyclerView.findViewHolderForAdapterPosition(0)).orgName.getText().toString());
    }

    @Test
    public void aRestartWithTheSavedSessionStillNamesTheLab() {
        stand.signIn("en");
        // A new start of the app: only what the login saved is left.
        SessionManager.instance = null;
        CaseListFragment list = showList();
        assertEquals("Precision Dental Lab", ((CaseViewHolder) list.caseRecyclerView.findViewHolderForAdapterPosition(0)).orgName.getText().toString());
    }

    @Test
    public void tappingARowOpensTheCaseDetailWithTheCase() throws Exception {
        CaseListFragment list = open();
        Intent next = tapRow(list, 0);
        assertEquals(CaseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The case goes to the detail screen as JSON under case_data_json_key. Its id and
        // patientName must match the tapped first row.
        JSONObject sent = new JSONObject(next.getStringExtra("case_data_json_key"));
        assertEquals(((CaseRecord) list.caseItems.get(0)).caseId, sent.getString("id"));
        assertEquals("Emma Brown", sent.getString("patientName"));
    }

    @Test
    public void aCasePictureThatDownloadsIsReportedOnlyAsLoaded() {
        CaseListFragment list = open();
        String caseId = ((CaseRecord) list.caseItems.get(0)).caseId;
        // Deleting the cached file makes loadPicture download the picture instead of reading it
        // from the cache.
        AppUtils.getImageFile(app.support.ApiUrls.getInstance().getPreviewUrl() + "/" + caseId + "/data.png").delete();
        List<String> answers = new ArrayList<>();
        new app.support.ImageLoader().loadPicture(caseId, new app.support.ImageCallback() {
            @Override
            public void onImageLoaded(android.graphics.Bitmap bitmap, String id) {
                answers.add(bitmap == null ? "no picture" : "picture " + id);
            }

            @Override
            public void onError(String id) {
                answers.add("failed " + id);
            }
        });
        StandInServerRule.await(() -> answers.contains("picture " + caseId));
        // Comparing the whole list also shows that no error and no "no picture" answer came before
        // the success.
        assertEquals(List.of("picture " + caseId), answers);
    }

    /** Taps a row of the list as a finger does and returns the screen it started. */
    public static Intent tapRow(CaseListFragment list, int position) {
        RecyclerView.ViewHolder row = list.caseRecyclerView.findViewHolderForAdapterPosition(position);
        View item = row.itemView;
        // A DOWN then an UP at (5, 5), 10 ms apart, is delivered through the row's touch handling
        // as a tap.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started no activity.
        return shadowOf(list.l()).getNextStartedActivity();
    }

    @Test
    public void theFilterIconOpensTheFilterDrawer() {
        CaseListFragment list = open();
        list.navigationBar.rightButton.performClick();
        // The drawer slides in as frames are drawn.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            list.drawerLayout.getRootView().draw(frame);
        }
        assertTrue(list.drawerLayout.isDrawerOpen(list.sideMenu));
    }

    @Test
    public void searchNarrowsTheListAndClearingBringsItBack() {
        CaseListFragment list = open();
        list.searchView.setQuery("liam", true);
        settle(list);
        assertEquals(List.of("Liam Smith"), patients(list));

        // Pull-to-refresh reloads with the same keyword.
        new CaseListRefreshListener(list).onRefresh(list.refreshLayout);
        settle(list);
        assertEquals(List.of("Liam Smith"), patients(list));

        // An empty query, even without submit, reloads the full three-row list.
        list.searchView.setQuery("", false);
        settle(list);
        assertEquals(3, list.caseItems.size());
    }

    @Test
    public void aSearchChangesTheListOnlyOnTheMainThread() throws Exception {
        CaseListFragment list = open();
        list.searchView.setQuery("liam", true);
        // Waits for the answer without running the main looper, so the posted UI update is still
        // pending at the next assertion.
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !list.loading);
        // The answer is in, but the main thread has not run yet: the adapter's list is as it was.
        assertEquals(List.of("Emma Brown", "Liam Smith", "Olivia Jones"), patients(list));
        // await lets the main thread run, which applies the filtered one-row list.
        StandInServerRule.await(() -> list.caseItems.size() == 1);
        assertEquals(List.of("Liam Smith"), patients(list));
    }

    @Test
    public void aTypeFilterNarrowsTheListIsSavedAndResetClearsIt() {
        CaseListFragment list = open();
        // typeView2 is the type filter saved below as "2"; only Liam Smith's case has it.
        list.caseTypeLayout.typeView2.performClick();
        list.doneButton.performClick();
        settle(list);
        assertEquals(List.of("Liam Smith"), patients(list));
        // The filter is saved as a comma-separated list of type codes.
        assertEquals(List.of("2"), Arrays.asList(AppUtils.getSavedString("case_filter_type_key").split(",")));

        list.resetButton.performClick();
        settle(list);
        assertEquals(3, list.caseItems.size());
        // Reset saves an empty string, not a removed key.
        assertEquals("", AppUtils.getSavedString("case_filter_type_key"));
    }

    @Test
    public void theReceivedSourceShowsNoCaseForAClinicThatOnlySends() {
        CaseListFragment list = open();
        // sourceView2 asks for received cases. The signed-in clinic only sends cases, so the list
        // is empty and no_found_layout shows.
        list.caseSourceLayout.sourceView2.performClick();
        list.doneButton.performClick();
        settle(list);
        assertEquals(0, list.caseItems.size());
        assertEquals(View.VISIBLE, list.rootView.findViewById(com.talrorex.pandaunion.R.id.no_found_layout).getVisibility());
    }

    @Test
    public void loadingMoreOfAShortListKeepsThePageAndTheRows() {
        CaseListFragment list = open();
        // Three rows fit in one page, so loading more adds none and pageNumber stays 1.
        new CaseListRefreshListener(list).onLoadMore(list.refreshLayout);
        settle(list);
        assertEquals(1, list.pageNumber);
        assertEquals(3, list.caseItems.size());
    }
}
