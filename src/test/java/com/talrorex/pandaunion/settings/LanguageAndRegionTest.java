/*
 * Covers the language picker and the region editor that is reached from the account page; each
 * test signs in itself instead of using a @Before. Picking a different language saves it under
 * key_language, changes the JVM's default locale and starts MainActivity on a cleared task. The
 * tests then build that started screen and check its tab titles and settings text in the new
 * language. The default Locale is global to the test JVM, so it is captured when the test instance
 * is built and restored after each test. The region tests open AccountActivity, follow its intent
 * into ChangeRegionActivity and read the saved fields back from the server.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.support.AppUtils;

import static com.talrorex.pandaunion.settings.SettingsTestSupport.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 37: picking the language, and changing the region (country, state, city) from the account page. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndRegionTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /**
     * Captured when the test instance is built, before any pick changes the default, so that
     * restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, a test that switches to Chinese would leave "zh" as the default locale for
        // later tests in the same JVM.
        Locale.setDefault(locale);
    }

    private ChangeLanguageActivity openLanguage() {
        ChangeLanguageActivity activity = Robolectric.buildActivity(ChangeLanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeLanguageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickingChineseSavesItAndRestartsTheMainScreen() {
        stand.signIn("en");
        ChangeLanguageActivity activity = openLanguage();
        // A single click on the option saves and restarts; no confirmation dialog is expected.
        activity.zhHansOption.performClick();
        assertEquals("zh-Hans", AppUtils.getSavedString("key_language"));
        assertEquals(View.VISIBLE, activity.zhHansTick.getVisibility());
        assertEquals(View.GONE, activity.enTick.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking keeps only NEW_TASK and CLEAR_TASK, so both must be set, while any other flags
        // on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The picker also sets the process-wide default locale, so code that reads
        // Locale.getDefault follows the choice.
        assertEquals("zh", Locale.getDefault().getLanguage());

        // the restarted main screen reads in Chinese, its settings page too; English again after picking it
        MainActivity zh = openMain(next);
        assertEquals("病例 工作台 服务 通知 设置", tabTitles(zh));
        // Index 4 is the fifth and last tab in the titles checked above, the settings page.
        zh.tabLayout.getTabAt(4).select();
        app.settings.handlers.SettingsFragment page = (app.settings.handlers.SettingsFragment) zh.pagerAdapter.fragments.get(4);
        // Waits until the fragment has inflated its view, received the user data and finished
        // loading, so the review tip shows its final text.
        StandInServerRule.await(() -> page.rootView != null && page.userData != null && !page.loading);
        assertEquals("您的机构信息正在审核中。",
                ((TextView) page.rootView.findViewById(com.talrorex.pandaunion.R.id.org_checkup_tip)).getText().toString());
        ChangeLanguageActivity again = openLanguage();
        again.enOption.performClick();
        // The screen restarted by the second pick is built straight from its started intent, and
        // its titles must be back in English.
        assertEquals("Cases Workspace Services Notifications Settings", tabTitles(openMain(shadowOf(again).getNextStartedActivity())));
    }

    private static MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String tabTitles(MainActivity main) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            TextView title = main.tabLayout.getTabAt(i).getCustomView().findViewById(com.talrorex.pandaunion.R.id.title);
            // One space separates the titles and none comes before the first, so five tabs give
            // four spaces.
            titles.append(i == 0 ? "" : " ").append(title.getText());
        }
        return titles.toString();
    }

    @Test
    public void pickingTheSavedLanguageAgainRestartsNothing() {
        stand.signIn("en");
        // Saving "en" beforehand makes English the current choice, so the click takes the
        // unchanged path.
        AppUtils.saveString("key_language", "en");
        ChangeLanguageActivity activity = openLanguage();
        assertEquals(View.VISIBLE, activity.enTick.getVisibility());
        activity.enOption.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // isBusy stays false, so the click started no work.
        assertFalse(activity.isBusy);
    }

    private ChangeRegionActivity openRegionFromAccount() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
        // Waits for the account screen's load to finish before clicking its region item.
        StandInServerRule.await(() -> account.lastText != null && !account.isBusy);
        account.regionItem.performClick();
        // The account screen only starts the intent; the test builds ChangeRegionActivity from
        // that same intent, so the extras the account page passes are kept.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangeRegionActivity.class.getName(), next.getComponent().getClassName());
        ChangeRegionActivity region = Robolectric.buildActivity(ChangeRegionActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return region;
    }

    @Test
    public void aNewCityIsSavedOnTheServer() throws Exception {
        stand.signIn("en");
        ChangeRegionActivity region = openRegionFromAccount();
        region.countryEdit.setText("United States");
        region.stateEdit.setText("Massachusetts");
        region.cityEdit.setText("Cambridge");
        // Submit turns on once the fields differ from the values that were loaded.
        assertTrue(region.submitButton.isEnabled());
        region.submitButton.performClick();
        StandInServerRule.await(() -> !region.isBusy);
        // Reads the user back from the server rather than from the screen, so the check covers
        // what was saved; the state is stored in the "area" field.
        JSONObject user = serverData(stand.server, "/user/current");
        assertEquals("Cambridge", user.getString("city"));
        assertEquals("Massachusetts", user.getString("area"));
        assertEquals("United States", user.getString("country"));
    }

    @Test
    public void unchangedOrAllBlankFieldsKeepSubmitOff() {
        stand.signIn("en");
        ChangeRegionActivity region = openRegionFromAccount();
        region.cityEdit.setText("Boston");
        assertTrue(region.submitButton.isEnabled());
        // Emptying the city again turns submit off, and blanking both the state and the city must
        // keep it off as well.
        region.cityEdit.setText("");
        assertFalse(region.submitButton.isEnabled());
        region.stateEdit.setText("");
        region.cityEdit.setText("");
        assertFalse(region.submitButton.isEnabled());
    }
}
