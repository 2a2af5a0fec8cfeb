/*
 * Drives the China-region registration screen under Robolectric against the server that
 * StandInServerRule runs, through its phone tab and its email tab. Before each test, open()
 * selects the "cn" region, builds the activity, drains the main looper and ticks the checkbox with
 * id checkBox. phoneTab fills the first tab, register clicks the register button and waits for a
 * dialog, and assertLogsIn proves a new account works by logging in with it and waiting for a
 * saved token. The success tests type in the code the server recorded for the address through
 * lastCode. The failure tests read the tip dialog and check that the screen stays open or is not
 * busy.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.model.SessionManager;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.support.LoginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, the China-region registration: the phone tab and the email tab, each with a sent code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterForCNActivityTest {

    /**
     * Used by the success and wrong-code tests; aRegisteredNumberGetsNoCode uses a different
     * number, which that test expects the server to know already.
     */
    private static final String PHONE = "13700137000";
    private static final String EMAIL = "new.cn@example.com";

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private RegisterForCNActivity activity;

    @Before
    public void open() {
        // Set before the activity is built, so the region is in place when setup() runs the
        // creation lifecycle.
        stand.pickRegion("cn");
        // LoginForCNActivity's register link opens this screen with a plain intent.
        activity = Robolectric.buildActivity(RegisterForCNActivity.class, new Intent()).setup().get();
        // Drains work posted during creation, so the pager's fragments and views exist before the
        // tests reach into them.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    private RegisterByPhoneFragment phoneTab(String phone, String password) {
        // Page 0 holds the phone fragment; the cast throws ClassCastException if the pager order
        // changes.
        RegisterByPhoneFragment tab = (RegisterByPhoneFragment) activity.pagerAdapter.getFragment(0);
        tab.phoneNumberEdit.setText(phone);
        tab.passwordEdit.setText(password);
        return tab;
    }

    private void register() {
        activity.findViewById(R.id.btn_register).performClick();
        // Both the success path and the error path end in a dialog, so waiting for any dialog
        // covers either outcome.
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
    }

    private void assertLogsIn(String login, String password) {
        // The reply is parsed as JSON and saved as the session; a parse or save failure is
        // rethrown as IllegalStateException from inside the callback.
        LoginManager.getInstance().login(login, password, "", 1, (code, reply) -> {
            try {
                SessionManager.getInstance().saveLogin(new org.json.JSONObject(reply));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The helper only returns once saveLogin has stored a token, which only happens if the
        // server accepted the new credentials.
        StandInServerRule.await(SessionManager::hasValidToken);
    }

    @Test
    public void thePhoneTabRegistersWithTheTextedCode() {
        RegisterByPhoneFragment tab = phoneTab(PHONE, "Welcome2026");
        tab.captchaButton.performClick();
        // A recorded code proves the send request reached the server for this number.
        StandInServerRule.await(() -> stand.server.lastCode(PHONE) != null);
        // Waits for the loading overlay to hide, so the register click does not land while the
        // code request is still in flight.
        StandInServerRule.await(() -> activity.findViewById(R.id.loading_blocker).getVisibility() == android.view.View.GONE);
        tab.verificationCodeEdit.setText(stand.server.lastCode(PHONE));
        register();
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.register_successfully)));
        // OK on the success dialog closes the screen, which isFinishing confirms before the login
        // check.
        Dialogs.click(activity.getString(R.string.ok));
        assertTrue(activity.isFinishing());
        assertLogsIn(PHONE, "Welcome2026");
    }

    @Test
    public void theEmailTabRegistersWithTheMailedCode() {
        // Switches pages without animation; the idle lets the page-change handling set currentTab
        // before it is asserted.
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentTab);
        RegisterByEmailFragment tab = (RegisterByEmailFragment) activity.pagerAdapter.getFragment(1);
        tab.usernameEdit.setText(EMAIL);
        tab.passwordEdit.setText("Welcome2026");
        tab.captchaButton.performClick();
        StandInServerRule.await(() -> stand.server.lastCode(EMAIL) != null);
        tab.verificationEdit.setText(stand.server.lastCode(EMAIL));
        register();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.register_successfully)));
        assertLogsIn(EMAIL, "Welcome2026");
    }

    @Test
    public void aWrongCodeIsRefused() {
        RegisterByPhoneFragment tab = phoneTab(PHONE, "Welcome2026");
        tab.captchaButton.performClick();
        StandInServerRule.await(() -> stand.server.lastCode(PHONE) != null);
        // Always picks a code that differs from the sent one: "111111" if the server sent
        // "000000", otherwise "000000".
        tab.verificationCodeEdit.setText("000000".equals(stand.server.lastCode(PHONE)) ? "111111" : "000000");
        register();
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.verification_error1)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRegisteredNumberGetsNoCode() {
        // The tip dialog appears instead of a code: nothing is recorded for the number and
        // submitting is cleared again.
        RegisterByPhoneFragment tab = phoneTab("13800138000", "Welcome2026");
        tab.captchaButton.performClick();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Dialogs.text().contains(activity.getString(R.string.tip)));
        assertNull(stand.server.lastCode("13800138000"));
        assertFalse(tab.submitting);
    }

    @Test
    public void aMissingCodeIsRejectedBeforeAnyRequest() {
        // The code field stays empty, so the screen must refuse on its own; isBusy staying false
        // shows no request started.
        phoneTab(PHONE, "Welcome2026");
        register();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.verificaiton_tip1)));
        assertFalse(activity.isBusy);
    }

    @Test
    public void aMalformedNumberIsRejectedBeforeAnyRequest() {
        // A five-digit number fails the screen's number check even with a six-digit code filled
        // in.
        RegisterByPhoneFragment tab = phoneTab("12345", "Welcome2026");
        tab.verificationCodeEdit.setText("123456");
        register();
        assertTrue(Dialogs.text().contains(activity.getString(R.string.enter_tip4)));
        assertFalse(activity.isBusy);
    }
}
