/*
 * Exercises the main tab screen: its five pages and tab titles, the session timer kept on
 * SessionManager, the redirect to the welcome screen when there is no session, and the
 * unread-reply dot. It also covers token renewal, the connectivity receiver's registration and
 * tip, and the update sheet, which is driven by comparing the installed versionName with the
 * release the server reports. Most tests sign in through the rule with "en" before start() builds
 * and idles the activity. The session, the stored replies and the package info must all be set
 * before start(), because the screen reads them while it is created.
 */
package com.talrorex.pandaunion.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.login.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.DelayedActionTask;
import app.clinic.model.SessionManager;
import app.feedback.ServiceFragment;
import app.notification.NotificationFragment;
import app.settings.handlers.SettingsFragment;
import app.support.AppColors;
import app.support.CaseReplyDbHelper;
import workspace.WorkspaceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the main tab screen, its session timer, connectivity receiver and version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void freshStore() {
        // The reply store is a process-wide singleton; each test gets the database of its own run.
        CaseReplyDbHelper.instance = null;
    }

    /**
     * The explicit component intent matches how the app starts this screen; the idle drains work
     * posted during creation.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String tabTitle(MainActivity activity, int index) {
        // Each tab carries a custom view with a title TextView; a tab without a custom view would
        // throw a NullPointerException here.
        return ((TextView) activity.tabLayout.getTabAt(index).getCustomView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void signedInShowsTheFivePagesAndOffersTheNewerVersionWhoseOkClosesTheSheet() {
        stand.signIn("en");
        // Set on Robolectric's package info before start(), so the version check compares "0.9.2",
        // which is lower than the server's release.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.2";
        MainActivity activity = start();

        assertEquals(5, activity.tabLayout.getTabCount());
        assertTrue(activity.pagerAdapter.fragments.get(0) instanceof CaseListFragment);
        assertTrue(activity.pagerAdapter.fragments.get(1) instanceof WorkspaceFragment);
        assertTrue(activity.pagerAdapter.fragments.get(2) instanceof ServiceFragment);
        assertTrue(activity.pagerAdapter.fragments.get(3) instanceof NotificationFragment);
        assertTrue(activity.pagerAdapter.fragments.get(4) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.title_case), tabTitle(activity, 0));
        assertEquals(activity.getString(R.string.title_settings), tabTitle(activity, 4));
        // A non-null timer shows a signed-in start creates the session timer; the signed-out test
        // expects null.
        assertNotNull(SessionManager.getInstance().timer);

        // The server's release (1.0.0) is newer than this install: the update sheet opens.
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TextView version = sheet.findViewById(R.id.version);
        // The label is the latest_version string, then ": ", then the release name.
        assertEquals(activity.getString(R.string.latest_version) + ": 1.0.0", version.getText().toString());
        // Without Play services there is no in-app update: OK closes the sheet.
        sheet.findViewById(R.id.btn_ok).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void anInstallNewerThanTheReleaseGetsNoUpdateSheet() throws Exception {
        stand.signIn("en");
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // "1.1.0" is above the server's release, so the comparison must not offer an update.
        info.versionName = "1.1.0";
        start();
        // Give the version request time to answer.
        long end = System.currentTimeMillis() + 1500;
        // The condition only becomes true once the 1.5-second deadline passes, so await acts as a
        // sleep; a dialog that never appears cannot be waited for directly.
        StandInServerRule.await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutASessionTheWelcomeScreenOpensAndNoTimerRuns() {
        // Clears any session before the screen is built, so creation takes the signed-out branch.
        SessionManager.getInstance().logout();
        MainActivity activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the welcome screen that this screen opened it.
        assertEquals("main_activity", next.getStringExtra("from_source_key"));
        assertNull(SessionManager.getInstance().timer);
    }

    @Test
    public void pickingATabShowsItsPageAndColoursItsTitle() {
        stand.signIn("en");
        MainActivity activity = start();
        // Selecting the tab goes through the tab listener; the idle lets the pager and title
        // colours update.
        activity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.viewPager.getCurrentItem());
        TextView picked = activity.tabLayout.getTabAt(3).getCustomView().findViewById(R.id.title);
        TextView left = activity.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.title);
        assertEquals(AppColors.iosBlue, picked.getCurrentTextColor());
        assertEquals(AppColors.iosGray, left.getCurrentTextColor());
    }

    @Test
    public void anUnreadReplyShowsTheRedDotOnTheWorkspaceTab() {
        stand.signIn("en");
        // With an empty reply store the workspace dot starts hidden.
        MainActivity quiet = start();
        assertEquals(View.GONE, quiet.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.red_dot).getVisibility());

        // A second screen is built after the reply is stored, since the dot is checked on a newly
        // created screen.
        CaseReplyDbHelper.getInstance().addReply("case-1", "sender-1");
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.red_dot).getVisibility());
    }

    @Test
    public void theHourlyTaskLogsInAgainForAFreshToken() {
        stand.signIn("en");
        start();
        String before = SessionManager.getInstance().getAuthorizationHeader();
        // Runs the task directly on the test thread instead of through the timer; a changed
        // authorization header proves a new login replaced the token.
        new DelayedActionTask(3, SessionManager.getInstance()).run();
        StandInServerRule.await(() -> !before.equals(SessionManager.getInstance().getAuthorizationHeader()));
        assertNotEquals(before, SessionManager.getInstance().getAuthorizationHeader());
    }

    @Test
    public void losingTheNetworkShowsTheUnavailableTip() {
        stand.signIn("en");
        MainActivity activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection; the broadcast then reaches the receiver,
        // and the idle lets it update the views.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(activity.getWindow().getDecorView(), activity.getString(R.string.network_is_unavailable)));
    }

    @Test
    public void theConnectivityReceiverListensOnlyWhileTheScreenIsShown() {
        stand.signIn("en");
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // A pause and resume cycle must leave exactly one receiver, so resuming does not register
        // a second copy.
        screen.pause().resume();
        assertEquals(1, connectivityReceivers());
        // After destroy no receiver of that class remains registered.
        screen.pause().stop().destroy();
        assertEquals(0, connectivityReceivers());
    }

    private static long connectivityReceivers() {
        // Counts the application's registered receivers whose receiver object is a
        // ui.ConnectivityReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof ui.ConnectivityReceiver).count();
    }

    /**
     * Depth-first search of the view tree; a match needs a TextView that StandInServerRule.shows
     * accepts and whose text equals the given text exactly. It stops at the first match and
     * returns false for an empty group.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && StandInServerRule.shows(view) && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
