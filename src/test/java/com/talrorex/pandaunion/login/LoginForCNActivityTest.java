/*
 * Tests the "cn" login screen, whose pager holds a password tab at index 0 and a verification-code
 * tab at index 1. Each test starts from a fresh activity with consent already ticked, so refusals
 * come from field checks or the server. codeTab switches pages and returns the phone fragment.
 * login clicks the shared login button, and assertMainOpened waits for the screen to finish, then
 * checks the token and the started MainActivity.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.model.SessionManager;
import app.login.ui.LoginByEmailFragment;
import app.login.ui.LoginByPhoneFragment;
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3, the China-region login: the password tab and the verification-code tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginForCNActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private LoginForCNActivity activity;

    @Before
    public void open() {
        stand.pickRegion("cn");
        // WelcomeActivity opens this screen with a plain intent when the region is cn.
        activity = Robolectric.buildActivity(LoginForCNActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    private LoginByPhoneFragment codeTab() {
        // Switches pages without animation, and the idle runs any queued work before selectedIndex
        // is checked.
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.selectedIndex);
        LoginByPhoneFragment tab = (LoginByPhoneFragment) activity.pagerAdapter.getFragment(1);
        // A non-null phone field shows the fragment at index 1 has built its view.
        assertNotNull(tab.phoneNumberEdit);
        return tab;
    }

    private void login() {
        // The same login button serves both tabs, and each test fills only the tab that is
        // selected.
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMainOpened() {
        StandInServerRule.await(activity::isFinishing);
        assertTrue(SessionManager.hasValidToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thePasswordTabLogsInAndRemembersTheName() {
        LoginByEmailFragment tab = (LoginByEmailFragment) activity.pagerAdapter.getFragment(0);
        tab.usernameEdit.setText("cn_clinic");
        tab.passwordEdit.setText("Panda2024cn");
        login();
        assertMainOpened();
        // Password logins save the name under login_user_cn. Code logins save the number under
        // sms_login_user_cn.
        assertEquals("cn_clinic", AppUtils.getSavedString("login_user_cn"));
    }

    @Test
    public void aWrongPasswordShowsItsReason() {
        LoginByEmailFragment tab = (LoginByEmailFragment) activity.pagerAdapter.getFragment(0);
        tab.usernameEdit.setText("cn_clinic");
        // This password is expected to be wrong for cn_clinic.
        tab.passwordEdit.setText("Panda2024en");
        login();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Dialogs.text().contains(activity.getString(R.string.login_failed_desc3)));
        assertFalse(SessionManager.hasValidToken());
    }

    @Test
    public void thePasswordTabRejectsABlankPassword() {
        LoginByEmailFragment tab = (LoginByEmailFragment) activity.pagerAdapter.getFragment(0);
        tab.usernameEdit.setText("cn_clinic");
        // Only the username is filled, so the password field is left empty.
        login();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.login_tip)));
        assertFalse(activity.isBusy);
    }

    @Test
    public void aTextedCodeLogsInOnTheCodeTab() {
        LoginByPhoneFragment tab = codeTab();
        tab.phoneNumberEdit.setText("13800138000");
        tab.captchaButton.performClick();
        // The server must hold a code for the number before that code can be typed below.
        StandInServerRule.await(() -> stand.server.lastCode("13800138000") != null);
        // once the code is sent the form is free again for typing it
        StandInServerRule.await(() -> activity.findViewById(R.id.loading_blocker).getVisibility() == android.view.View.GONE);
        tab.verificationCodeEdit.setText(stand.server.lastCode("13800138000"));
        login();
        assertMainOpened();
        assertEquals("13800138000", AppUtils.getSavedString("sms_login_user_cn"));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginByPhoneFragment tab = codeTab();
        tab.phoneNumberEdit.setText("13800138000");
        tab.captchaButton.performClick();
        StandInServerRule.await(() -> stand.server.lastCode("13800138000") != null);
        // Chooses a code that cannot match: "000000", or "111111" if "000000" was issued.
        String wrong = stand.server.lastCode("13800138000").equals("000000") ? "111111" : "000000";
        tab.verificationCodeEdit.setText(wrong);
        login();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Dialogs.text().contains(activity.getString(R.string.failed)));
        assertFalse(SessionManager.hasValidToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMalformedPhoneNumberIsRejectedBeforeAnyRequest() {
        LoginByPhoneFragment tab = codeTab();
        tab.phoneNumberEdit.setText("12345");
        // A code is filled in, so only the malformed number can cause the refusal.
        tab.verificationCodeEdit.setText("123456");
        login();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.enter_tip4)));
        assertFalse(activity.isBusy);
    }

    @Test
    public void aCodeIsNotSentToAMalformedNumber() {
        LoginByPhoneFragment tab = codeTab();
        tab.phoneNumberEdit.setText("12345");
        tab.captchaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.change_phone_number_tip)));
        assertFalse(tab.busy);
        // An empty outbox shows that nothing was sent for the malformed number.
        assertTrue(stand.server.outbox().isEmpty());
    }
}
