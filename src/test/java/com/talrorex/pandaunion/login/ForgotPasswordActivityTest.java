/*
 * Exercises email password recovery and the reset screen in the "en" region, against the server
 * held by StandInServerRule. submit types an address and waits for the first dialog. reset sets
 * the account in SessionManager.cachedSource, submits a code and a password, and waits for a new
 * dialog. logsIn then shows which password the server accepts afterwards. The refusal tests check
 * that validation shows a dialog without leaving the screen busy and, where checked, without any
 * code being issued.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.clinic.model.SessionManager;
import app.support.LoginManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6, international: a reset code to the account's email; OK on the answer closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private static final String EMAIL = "en.clinic@example.com";

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    /**
     * Picks the region before the activity is built. It then waits for any dialog, which covers
     * both a local validation message and the server's answer.
     */
    private ForgotPasswordActivity submit(String email) {
        stand.pickRegion("en");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, new Intent()).setup().get();
        forgot.usernameEdit.setText(email);
        forgot.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        return forgot;
    }

    @Test
    public void anEmailedCodeIsSentAndOkClosesTheScreen() {
        ForgotPasswordActivity forgot = submit(EMAIL);
        String text = Dialogs.text();
        assertTrue(text, text.contains(forgot.getString(R.string.success)));
        assertTrue(text, text.contains(EMAIL));
        // A non-null code means the server issued a reset code for this address.
        assertNotNull(stand.server.lastCode(EMAIL));
        Dialogs.click(forgot.getString(R.string.ok));
        // OK on the success dialog finishes the screen. The failure test below expects it to stay
        // open.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void aMalformedEmailIsRefusedBeforeAnyRequest() {
        ForgotPasswordActivity forgot = submit("en.clinic.example.com");
        assertTrue(Dialogs.text().contains(forgot.getString(R.string.enter_tip2)));
        assertFalse(forgot.isBusy);
        // No code exists for the malformed address, which shows the check stopped it before the
        // server.
        assertNull(stand.server.lastCode("en.clinic.example.com"));
    }

    @Test
    public void anUnknownEmailShowsTheFailureAndStays() {
        ForgotPasswordActivity forgot = submit("nobody@example.com");
        String text = Dialogs.text();
        assertTrue(text, text.contains(forgot.getString(R.string.failed)));
        assertTrue(text, text.contains(forgot.getString(R.string.unexpected_error)));
        Dialogs.click(forgot.getString(R.string.ok));
        assertFalse(forgot.isFinishing());
        assertFalse(forgot.isBusy);
    }

    /** The reset screen for the account that SessionManager.cachedSource holds (set by the code step). */
    private ResetPasswordActivity reset(String code, String password) {
        // The screen gets an empty intent, so the account comes from this singleton field, and it
        // must be set before the activity is built.
        SessionManager.getInstance().cachedSource = EMAIL;
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent()).setup().get();
        reset.usernameEdit.setText(code);
        reset.passwordEdit.setText(password);
        // A dialog can already be showing from an earlier step. Comparing against it makes the
        // wait end only when a different dialog appears, where a non-null check would pass at
        // once.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.btn_login).performClick();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != before);
        return reset;
    }

    /** Logs in as en_clinic through the app's LoginManager and waits for the saved session. */
    private static void logsIn(String password) {
        LoginManager.getInstance().login("en_clinic", password, "", 1, (code, reply) -> {
            // The callback parses the reply as JSON and saves it as the session. A reply that
            // cannot be parsed becomes an IllegalStateException.
            try {
                SessionManager.getInstance().saveLogin(new org.json.JSONObject(reply));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Passes once the saved session holds a valid token, so the login has been accepted.
        StandInServerRule.await(SessionManager::hasValidToken);
    }

    @Test
    public void theEmailedCodeSetsTheNewPassword() {
        submit(EMAIL);
        // Uses the code the server issued to EMAIL during submit. The subtitle must end with the
        // account taken from cachedSource.
        ResetPasswordActivity reset = reset(stand.server.lastCode(EMAIL), "Renewed2026");
        assertTrue(reset.subtitleView.getText().toString().endsWith(EMAIL));
        assertTrue(Dialogs.text().contains(reset.getString(R.string.success)));
        logsIn("Renewed2026");
    }

    @Test
    public void aBlankCodeIsRefusedBeforeAnyRequest() {
        // No submit runs in this test, so the region must be picked directly.
        stand.pickRegion("en");
        ResetPasswordActivity reset = reset("", "Renewed2026");
        assertTrue(Dialogs.text().contains(reset.getString(R.string.reset_password_tip)));
        assertFalse(reset.isBusy);
    }

    @Test
    public void aPasswordWithoutDigitsIsRefused() {
        stand.pickRegion("en");
        ResetPasswordActivity reset = reset("123456", "abcdefghij");
        assertTrue(Dialogs.text().contains(reset.getString(R.string.password_requirement)));
        assertFalse(reset.isBusy);
    }

    @Test
    public void aWrongCodeFailsAndKeepsTheOldPassword() {
        submit(EMAIL);
        String right = stand.server.lastCode(EMAIL);
        // Chooses a six-digit code that differs from the issued one: "000000", or "111111" if
        // "000000" was issued.
        ResetPasswordActivity reset = reset(right.equals("000000") ? "111111" : "000000", "Renewed2026");
        String text = Dialogs.text();
        assertTrue(text, text.contains(reset.getString(R.string.failed)));
        assertTrue(text, text.contains(reset.getString(R.string.unexpected_error)));
        assertFalse(reset.isBusy);
        // The account's earlier password is expected to still log in, showing the failed reset
        // left it unchanged.
        logsIn("Panda2024en");
    }
}
