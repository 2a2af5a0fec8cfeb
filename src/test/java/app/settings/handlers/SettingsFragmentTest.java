/*
 * Robolectric tests of the settings tab and the about screen it opens. Before each test, the "en"
 * clinic signs in, the fifth tab of the main screen is selected, the test waits for the page's
 * view and user data to load and then drops any intents already started. click taps one entry by
 * view id and returns the intent that tap must have started. The about tests build AboutActivity
 * from the intent that the about entry starts, then drive its cache clean item through the confirm
 * dialog and check its rate us item.
 */
package app.settings.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeLanguageActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;
import com.talrorex.pandaunion.settings.PartnersActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 32: the settings page of the main screen, its entries, and the about screen's cache clean and rate us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private MainActivity main;
    /**
     * Fragment index 4, the same index as the selected tab.
     */
    private SettingsFragment page;

    @Before
    public void openSettingsTab() {
        stand.signIn("en");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.tabLayout.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        page = (SettingsFragment) main.pagerAdapter.fragments.get(4);
        // Waits until the entries exist and the user data is loaded, so the organization entry has
        // data to pass on.
        StandInServerRule.await(() -> page.rootView != null && page.userData != null && !page.loading);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops anything the main screen started on its own
        }
    }

    private Intent click(int id) {
        // Fails through assertNotNull when the tap starts no screen; the intent is popped, so each
        // click reads its own.
        page.rootView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }


    @Test
    public void eachEntryOpensItsScreen() {
        assertEquals(AccountActivity.class.getName(), click(R.id.account_layout).getComponent().getClassName());
        assertEquals(ChangeLanguageActivity.class.getName(), click(R.id.language_layout).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(R.id.about_layout).getComponent().getClassName());
        assertEquals(PartnersActivity.class.getName(), click(R.id.partner_layout).getComponent().getClassName());

        // The clinic account has an organization: the organization screen gets the user's data.
        Intent org = click(R.id.org_layout);
        assertEquals(OrganizationActivity.class.getName(), org.getComponent().getClassName());
        // The extra carries the JSON text of the loaded user data.
        assertEquals(page.userData.toString(), org.getStringExtra("user_data_json_key"));
    }

    @Test
    public void privacyAndTermsOpenTheirPagesInTheWebView() {
        Intent privacy = click(R.id.policy_layout);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(main.getString(R.string.privacy_policy), privacy.getStringExtra("ip_title"));
        // The privacy URL comes from the AppUtils helper, while the terms URL is the fixed "en"
        // page.
        assertEquals(AppUtils.getPrivacyPolicyUrl(), privacy.getStringExtra("ip_url"));

        Intent terms = click(R.id.term_layout);
        assertEquals(main.getString(R.string.terms_of_use), terms.getStringExtra("ip_title"));
        assertEquals("https://docs.example/policy/termsofuse_en.html", terms.getStringExtra("ip_url"));
    }

    @Test
    public void cacheCleanEmptiesTheCacheFoldersAfterConfirming() throws Exception {
        // A 4096-byte file in the images folder makes the shown cache size something other than "0
        // B".
        File cached = new File(AppUtils.getImagesDir(), "cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // The about screen is built from the very intent the about entry started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(R.id.about_layout)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("0 B".equals(about.cacheCleanItem.subtitleView.getText().toString()));

        about.cacheCleanItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the visible, clickable "clean" text in the newest dialog; if the dialog shows
        // none, the call on null throws and fails the test.
        StandInServerRule.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about.getString(R.string.clean), true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // After cleaning, the subtitle shows the new size, "0 B".
        assertEquals("0 B", about.cacheCleanItem.subtitleView.getText().toString());
    }

    @Test
    public void rateUsReachesNoStoreAndOpensNothing() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(R.id.about_layout)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.rateUsItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rate us starts no screen, leaves the about screen open and saves nothing under
        // "rate_us_shown".
        assertNull(shadowOf(about).getNextStartedActivity());
        assertFalse(about.isFinishing());
        assertTrue(AppUtils.isBlank(AppUtils.getSavedString("rate_us_shown")));
    }
}
