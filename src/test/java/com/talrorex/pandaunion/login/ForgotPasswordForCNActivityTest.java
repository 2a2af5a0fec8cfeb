/*
 * Walks the "cn" recovery path in a single test. A phone number gets a code, and OK on the dialog
 * starts ResetPasswordActivity. That screen, built from the intent that was started, shows the
 * number and takes the issued code with a new password. A final login with the new password
 * confirms that the server stored it.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.os.Looper;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the China-region password recovery: a code to the phone, then the reset screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordForCNActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Test
    public void aTextedCodeResetsThePassword() {
        stand.pickRegion("cn");
        ForgotPasswordForCNActivity forgot = Robolectric.buildActivity(ForgotPasswordForCNActivity.class, new Intent()).setup().get();
        forgot.usernameEdit.setText("13800138000");
        forgot.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialogs.click(forgot.getString(R.string.ok));
        // The next started activity must be the reset screen. Its intent is reused below, so the
        // screen gets the same extras the app passed.
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        // Runs work queued during setup before the subtitle is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.subtitleView.getText().toString().endsWith("13800138000"));
        reset.usernameEdit.setText(stand.server.lastCode("13800138000"));
        reset.passwordEdit.setText("Renewed2026");
        // The recovery dialog is still the latest one, so the wait compares against it rather than
        // against null.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.btn_login).performClick();
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != before);
        assertTrue(Dialogs.text().contains(reset.getString(R.string.success)));

        // The server now takes the new password.
        LoginManager.getInstance().login("cn_clinic", "Renewed2026", "", 1, (code, reply) -> {
            try {
                SessionManager.getInstance().saveLogin(new org.json.JSONObject(reply));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Passes once the session saved from the login reply has a valid token.
        StandInServerRule.await(SessionManager::hasValidToken);
    }
}
