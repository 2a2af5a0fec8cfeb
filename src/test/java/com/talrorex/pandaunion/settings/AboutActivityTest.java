/*
 * Exercises AboutActivity with the "en" account signed in. installed() rewrites the versionName
 * that Robolectric's package manager reports, so the version line and the update check see the
 * chosen version. A tap on the update entry asks the server for its latest release, which the
 * tests expect to be 1.0.0, and the dialog text is read through SettingsTestSupport. The website
 * entry is checked to open WebViewActivity with the site's URL and host as title.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.common.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talrorex.pandaunion.settings.SettingsTestSupport.dialogText;
import static com.talrorex.pandaunion.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 38: the about page, its version line, the update check against the server's latest release, the website. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /** Marks the installed app as the given version. */
    private static void installed(String version) {
        // The shadow package manager hands out this same PackageInfo, so writing versionName
        // changes what the activity reads; it must run before open().
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = version;
    }

    private AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        // Idling the main looper runs the work that setup posted before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anUpToDateAppIsToldThereIsNothingNew() throws Exception {
        installed("1.0.0");
        AboutActivity activity = open();
        // The version line puts "v" before the installed versionName.
        assertEquals("v1.0.0", activity.versionText.getText().toString());
        activity.updatingItem.performClick();
        // With the installed version equal to the server's, the check ends in the no-update tip,
        // and isBusy being false shows the request has finished.
        StandInServerRule.await(() -> dialogText().contains(text(R.string.check_version_tip)));
        assertFalse(activity.isBusy);
    }

    @Test
    public void anOlderInstallIsOfferedTheServersRelease() throws Exception {
        // 0.9.2 is older than the server's 1.0.0, so the dialog shows the release notes and a
        // "latest version: 1.0.0" line.
        installed("0.9.2");
        AboutActivity activity = open();
        activity.updatingItem.performClick();
        StandInServerRule.await(() -> dialogText().contains("Bug fixes and performance improvements."));
        assertTrue(dialogText().contains(text(R.string.latest_version) + ": 1.0.0"));
    }

    @Test
    public void theWebsiteOpensInTheAppsWebView() {
        AboutActivity activity = open();
        // The subtitle shows the bare host, while the started intent carries the full https URL
        // and uses the www host as its title.
        assertEquals("app.example", activity.websiteItem.subtitleView.getText().toString());
        activity.websiteItem.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.site.example", next.getStringExtra("ip_url"));
        assertEquals("www.site.example", next.getStringExtra("ip_title"));
    }
}
