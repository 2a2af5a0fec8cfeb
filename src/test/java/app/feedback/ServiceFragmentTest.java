/*
 * Robolectric tests of the service tab: each signs in the seeded clinic account of one region,
 * builds the main screen, selects the third tab and checks the cards in the page's container and
 * the screen each card starts. open does that shared set-up and returns the fragment that the
 * pager adapter holds at the same index. tap clicks one card, pops the intent it started and then
 * moves the clock on so that the next tap is not swallowed. The "en" region shows five cards and
 * "cn" shows two, and a third test checks that two quick clicks start only one screen.
 */
package app.feedback;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.service.FeedbackListActivity;
import com.talrorex.pandaunion.service.HelpCenterActivity;
import com.talrorex.pandaunion.service.TrainingVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.support.CaseReplyDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the service page, a tab of the main screen, with its help entries per region. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    /**
     * The rule starts a new server for each test and clears the app's singletons before it, so
     * each test begins like a new process.
     */
    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /**
     * Set by open; tap and the assertions read started intents and strings from this activity, so
     * open must run before either.
     */
    private MainActivity activity;

    @Before
    public void freshStore() {
        // JUnit rules wrap @Before methods, so this runs after the rule's own reset and the store
        // is still empty when open builds the activity.
        CaseReplyDbHelper.instance = null;
    }

    private ServiceFragment open(String region) {
        // The region must be one the server seeds a "<region>_clinic" account for; signIn returns
        // only once a valid token exists, so the main screen starts signed in.
        stand.signIn(region);
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Runs the work that creation and resume posted before the tab is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab index and the fragment index below must match; if the pager order changes, the
        // cast on the return line fails.
        activity.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Drop what the main screen itself started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drain
        }
        // Taken only after the drain, so a later getNextStartedActivity sees only intents that a
        // card started.
        return (ServiceFragment) activity.pagerAdapter.fragments.get(2);
    }

    private Intent tap(ServiceFragment page, int card) {
        // card is a child index of the container; for example, tap(page, 3) in the "en" region
        // clicks the fourth card and returns the web view intent, or null if the click started
        // nothing.
        page.container.getChildAt(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops the intent, so each started screen is read exactly once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The double-tap guard lifts after 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return next;
    }

    private static String cardTitle(ServiceFragment page, int card) {
        // The cast fails for the padding view, so only indexes below the last child are valid
        // here.
        return ((ServiceItemView) page.container.getChildAt(card)).title.getText().toString();
    }

    @Test
    public void internationalRegionOffersFiveEntriesEachOpeningItsScreen() {
        ServiceFragment page = open("en");
        LinearLayout cards = page.container;
        // Five cards and the padding view after them.
        assertEquals(6, cards.getChildCount());
        assertEquals(activity.getString(R.string.help_center), cardTitle(page, 0));
        assertEquals(activity.getString(R.string.feedback_suggestion), cardTitle(page, 1));
        assertEquals(activity.getString(R.string.training_video), cardTitle(page, 2));
        assertEquals(activity.getString(R.string.trouble_shooting), cardTitle(page, 3));

        assertEquals(HelpCenterActivity.class.getName(), tap(page, 0).getComponent().getClassName());
        assertEquals(FeedbackListActivity.class.getName(), tap(page, 1).getComponent().getClassName());
        assertEquals(TrainingVideoActivity.class.getName(), tap(page, 2).getComponent().getClassName());
        // The troubleshooting card starts the web view with a title extra and a per-region URL
        // extra.
        Intent web = tap(page, 3);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.trouble_shooting), web.getStringExtra("ip_title"));
        assertEquals("https://helpdocs.example/docs/intl?#", web.getStringExtra("ip_url"));
        assertEquals(activity.getString(R.string.ai_assistant), cardTitle(page, 4));
        // Index 4 is the last card; index 5 is the padding view.
        assertEquals(AIAssistantActivity.class.getName(), tap(page, 4).getComponent().getClassName());
    }

    @Test
    public void chinaRegionOffersTroubleShootingAndFeedbackOnly() {
        ServiceFragment page = open("cn");
        // Two cards plus the padding view make 3 children.
        assertEquals(3, page.container.getChildCount());
        assertEquals(activity.getString(R.string.trouble_shooting), cardTitle(page, 0));
        assertEquals(activity.getString(R.string.feedback_suggestion), cardTitle(page, 1));

        // In "cn" troubleshooting comes first, so the same screen sits at a different index than
        // in "en".
        assertEquals(WebViewActivity.class.getName(), tap(page, 0).getComponent().getClassName());
        assertEquals(FeedbackListActivity.class.getName(), tap(page, 1).getComponent().getClassName());
    }

    @Test
    public void aQuickSecondTapOpensNothingMore() {
        ServiceFragment page = open("en");
        // Both clicks land before the clock moves, so the second one falls inside the guard
        // window.
        page.container.getChildAt(1).performClick();
        page.container.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second pop returns null, which shows that the second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
