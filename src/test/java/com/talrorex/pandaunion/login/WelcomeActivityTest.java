/*
 * Checks that the welcome screen shows its region and login buttons and decides whether to open
 * the policy dialog from the "agree_policy_key" entry in the "app_prefs" preferences. Only the
 * exact value "agree" keeps the dialog closed; no entry, or another value such as "later", still
 * shows it. start() builds the activity and drains the main looper, so a dialog posted during
 * start-up is visible to ShadowDialog.
 */
package com.talrorex.pandaunion.login;

import android.app.Dialog;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.main.MainApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, the start: the welcome screen and its policy dialog. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchShowsRegionAndLoginButtonsAndThePolicyDialog() {
        // Confirms Robolectric created the app's own MainApplication, so the real start-up code
        // runs for these tests.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        WelcomeActivity activity = start();
        assertNotNull(activity.findViewById(R.id.btn_select_region));
        assertNotNull(activity.findViewById(R.id.btn_login));
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy);
        assertTrue(policy.isShowing());
    }

    @Test
    public void aSavedAgreementShowsNoPolicyDialog() {
        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the value is stored before the
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putString("agree_policy_key", "agree").commit();
        start();
        // Null means no dialog was created at all during this test, not merely a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anyOtherSavedValueStillShowsIt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putString("agree_policy_key", "later").commit();
        start();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy);
        assertTrue(policy.isShowing());
    }
}
