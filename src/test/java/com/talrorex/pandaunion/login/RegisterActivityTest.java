/*
 * Tests email registration in the "en" region. register fills the address and password, ticks
 * consent, clicks register and drains the looper. registerWithCode then enters the mailed code in
 * the dialog that appears and waits for the dialog that replaces it. Success is confirmed by
 * logging in to the new account. The refusal tests check which message is shown and that no code
 * was issued.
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
import app.support.LoginManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4, registration by email: the address and password, then the mailed code in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String EMAIL = "new.clinic@example.com";

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private RegisterActivity activity;

    @Before
    public void open() {
        stand.pickRegion("en");
        // LoginActivity's register link opens this screen with a plain intent.
        activity = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void register(String email, String password) {
        activity.usernameEdit.setText(email);
        activity.passwordEdit.setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
        // Drains the looper, so a local validation dialog is already showing when register
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers, waits for the code dialog and enters the code; the dialog that follows is left showing. */
    private void registerWithCode(String email, String password, String code) {
        register(email, password);
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        // A null code means the one the server issued for this address. Any other value is typed
        // as given.
        Dialogs.type(code == null ? stand.server.lastCode(email) : code);
        // The code dialog is captured so the wait below ends when a different dialog, the result,
        // appears.
        android.app.Dialog codeDialog = Dialogs.latest();
        Dialogs.click(activity.getString(R.string.ok));
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != codeDialog);
    }

    @Test
    public void theMailedCodeCreatesTheAccount() {
        registerWithCode(EMAIL, "Welcome2026", null);
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.register_successfully)));
        Dialogs.click(activity.getString(R.string.ok));
        // OK on the success dialog finishes the registration screen.
        assertTrue(activity.isFinishing());

        // The server now holds the account: it logs in with the new password.
        LoginManager.getInstance().login(EMAIL, "Welcome2026", "", 1, (code, reply) -> {
            try {
                SessionManager.getInstance().saveLogin(new org.json.JSONObject(reply));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Passes once the session saved from the login reply has a valid token, so the server
        // knows the new account.
        StandInServerRule.await(SessionManager::hasValidToken);
    }

    @Test
    public void aWrongCodeIsRefused() {
        // The argument is evaluated before registerWithCode sends any request, so it compares
        // against whatever code existed before. If there is none, "000000" is typed.
        registerWithCode(EMAIL, "Welcome2026", "000000".equals(stand.server.lastCode(EMAIL)) ? "111111" : "000000");
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.verification_error1)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRegisteredEmailGetsNoCode() {
        // The test expects this address to be registered already: it is refused with error_desc8,
        // and no code is issued.
        register("en.clinic@example.com", "Welcome2026");
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.error_desc8)));
        assertNull(stand.server.lastCode("en.clinic@example.com"));
    }

    @Test
    public void aWeakPasswordIsRejectedBeforeAnyRequest() {
        register(EMAIL, "onlyletters");
        assertTrue(Dialogs.text().contains(activity.getString(R.string.password_requirement)));
        assertFalse(activity.isBusy);
        // No code for EMAIL shows the weak password was stopped before any request.
        assertNull(stand.server.lastCode(EMAIL));
    }

    @Test
    public void aMalformedEmailIsRejectedBeforeAnyRequest() {
        register("new.clinic", "Welcome2026");
        // An address with no @ and no domain is refused by the local check.
        assertTrue(Dialogs.text().contains(activity.getString(R.string.enter_tip2)));
        assertFalse(activity.isBusy);
    }
}
