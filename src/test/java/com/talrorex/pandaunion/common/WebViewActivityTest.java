/*
 * Drives WebViewActivity under Robolectric with the intent extras a caller passes: a title, a URL
 * and a show-URL flag. The tests check the text in the navigation bar, the URL the web view last
 * loaded and how often it reloaded. Each test builds its own activity through open, so no state
 * passes from one test to the next.
 */
package com.talrorex.pandaunion.common;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.util.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, a policy or web page: the title in the navigation bar, the page loaded in the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "https://policy.example.com/privacy.html";

    /**
     * Builds and fully sets up the activity. It then drains the main looper, so tasks queued
     * during setup have run before any assertion reads the web view or the bar.
     */
    private WebViewActivity open(Boolean showUrl) {
        // As SettingsFragment.openWebView builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("ip_title", "Privacy Policy");
        intent.putExtra("ip_url", URL);
        intent.putExtra("ip_show_url", showUrl);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(WebViewActivity activity) {
        // The title is read from the NavigationBar's own title view, not from the activity's
        // window title.
        return ((NavigationBar) activity.findViewById(R.id.navigation_bar)).titleView.getText().toString();
    }

    @Test
    public void thePageLoadsUnderItsTitle() {
        WebViewActivity activity = open(Boolean.FALSE);
        // With the flag off, the page is loaded and the bar keeps the title extra.
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", title(activity));
    }

    @Test
    public void showUrlPutsTheAddressInTheBar() {
        WebViewActivity activity = open(Boolean.TRUE);
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        // With the flag on, the bar shows the URL in place of the title extra.
        assertEquals(URL, title(activity));
    }

    @Test
    public void theRefreshIconReloadsThePage() {
        WebViewActivity activity = open(Boolean.FALSE);
        // The refresh control is the bar's right button, and one click must give exactly one
        // reload.
        activity.findViewById(R.id.navigation_bar).findViewById(R.id.right_button).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void aMissingShowUrlKeepsTheTitle() {
        // SettingsFragment may pass a null Boolean: stored as null, read as false.
        WebViewActivity activity = open(null);
        assertEquals("Privacy Policy", title(activity));
    }
}
