/*
 * Covers the screens that edit the signed-in account: username, password, phone number, phone
 * verification and email unbind. Each test starts a screen with start(), fills its fields and taps
 * submit. It then checks a dialog text, the server's record read back through currentUser(), or,
 * for passwords, a fresh login. Phone tests read the texted code with stand.server.lastCode and
 * type a code sure to differ from it for the refusal cases. The verify and unbind screens are
 * started only after AccountActivity has loaded the user whose number or address they show.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: changing the username and the password, with the rules checked before sending. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountDetailsTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    /**
     * Works for any activity class; idling the main looper lets the work posted during setup run
     * before the test fills fields.
     */
    private <T extends android.app.Activity> T start(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The logged-in user as the server holds it. */
    String currentUser() {
        try {
            // Reads "/user/current" straight from the server, bypassing the app, and wraps checked
            // exceptions so it can be called inside await lambdas.
            return SettingsTestSupport.serverData(stand.server, "/user/current").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(int id) {
        return SettingsTestSupport.text(id);
    }

    private static String dialogText() {
        return SettingsTestSupport.dialogText();
    }

    @Test
    public void aNewUsernameIsSavedOnTheServer() throws Exception {
        ChangeUsernameActivity activity = start(ChangeUsernameActivity.class);
        activity.usernameEdit.setText("maple_dentist");
        activity.findViewById(R.id.btn_submit).performClick();
        // isBusy dropping means the request finished; the server record is checked afterwards
        // rather than the screen.
        StandInServerRule.await(() -> !activity.isBusy);
        assertTrue(currentUser().contains("\"username\":\"maple_dentist\""));
    }

    @Test
    public void aUsernameWithASpaceIsRejectedBeforeSending() throws Exception {
        ChangeUsernameActivity activity = start(ChangeUsernameActivity.class);
        // A space is rejected locally with the username tip, no request starts, and the server
        // keeps "en_clinic".
        activity.usernameEdit.setText("maple dentist");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.change_username_tip2)));
        assertFalse(activity.isBusy);
        assertTrue(currentUser().contains("\"username\":\"en_clinic\""));
    }

    @Test
    public void aTakenUsernameShowsTheFailure() throws Exception {
        ChangeUsernameActivity activity = start(ChangeUsernameActivity.class);
        // "lab_partner" is expected to be held by another account, so the server refuses it and
        // the failed dialog appears.
        activity.usernameEdit.setText("lab_partner");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> dialogText().contains(text(R.string.failed)));
        assertTrue(currentUser().contains("\"username\":\"en_clinic\""));
    }

    @Test
    public void thePasswordChangesWithTheRightCurrentPassword() throws Exception {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        // "Panda2024en" is en_clinic's current password on the server.
        activity.oldPasswordEdit.setText("Panda2024en");
        activity.newPasswordEdit.setText("Maple2025ok");
        activity.confirmPasswordEdit.setText("Maple2025ok");
        activity.findViewById(R.id.btn_submit).performClick();
        // A successful change finishes the activity, so the test waits on isFinishing.
        StandInServerRule.await(activity::isFinishing);
        // Logging in with the new password answers code 0, which proves the server stored it.
        assertEquals(0, login("en_clinic", "Maple2025ok"));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        activity.oldPasswordEdit.setText("Wrong2024en");
        activity.newPasswordEdit.setText("Maple2025ok");
        activity.confirmPasswordEdit.setText("Maple2025ok");
        activity.findViewById(R.id.btn_submit).performClick();
        // A wrong current password ends in the unexpected-error dialog, the screen stays open, and
        // the old password still logs in.
        StandInServerRule.await(() -> dialogText().contains(text(R.string.unexpected_error)));
        assertFalse(activity.isFinishing());
        assertEquals(0, login("en_clinic", "Panda2024en"));
    }

    @Test
    public void aMismatchedConfirmationIsRejectedBeforeSending() {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        activity.oldPasswordEdit.setText("Panda2024en");
        activity.newPasswordEdit.setText("Maple2025ok");
        // The confirmation differs only in the case of its last two letters, so the comparison is
        // case-sensitive.
        activity.confirmPasswordEdit.setText("Maple2025OK");
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.change_password_tip3)));
        assertFalse(activity.isBusy);
    }

    @Test
    public void aNewPhoneNumberIsSetWithTheTextedCode() throws Exception {
        ChangePhoneNumberActivity activity = start(ChangePhoneNumberActivity.class);
        // On this screen usernameEdit holds the new phone number.
        activity.usernameEdit.setText("2025550199");
        activity.captchaButton.performClick();
        // The tip dialog shows once the code has been sent, and only then is the server's recorded
        // code read.
        StandInServerRule.await(() -> dialogText().contains(text(R.string.change_phone_number_tip2)));
        String code = stand.server.lastCode("2025550199");
        activity.verificationCodeEdit.setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> currentUser().contains("\"phone\":\"2025550199\""));
    }

    @Test
    public void aWrongPhoneCodeIsRefused() throws Exception {
        ChangePhoneNumberActivity activity = start(ChangePhoneNumberActivity.class);
        activity.usernameEdit.setText("2025550199");
        activity.captchaButton.performClick();
        StandInServerRule.await(() -> stand.server.lastCode("2025550199") != null && !activity.isBusy);
        String code = stand.server.lastCode("2025550199");
        // Picks a code that cannot equal the real one: "000000", or "111111" if the real code
        // happens to be "000000".
        activity.verificationCodeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> dialogText().contains(text(R.string.error_desc5)));
        // The account keeps its original number, 2025550143.
        assertTrue(currentUser().contains("\"phone\":\"2025550143\""));
    }

    @Test
    public void aNumberInUseGetsNoCode() throws Exception {
        ChangePhoneNumberActivity activity = start(ChangePhoneNumberActivity.class);
        activity.usernameEdit.setText("2025550188");
        activity.captchaButton.performClick();
        StandInServerRule.await(() -> dialogText().contains(text(R.string.change_phone_number_error)));
        // No code is recorded for a number that is already in use, so lastCode answers null.
        assertEquals(null, stand.server.lastCode("2025550188"));
    }

    @Test
    public void theAccountsNumberIsVerifiedWithTheTextedCode() {
        AccountActivity account = start(AccountActivity.class);
        StandInServerRule.await(() -> account.lastText != null && !account.isBusy);
        VerifyPhoneNumberActivity activity = start(VerifyPhoneNumberActivity.class);
        // The screen is prefilled with the number of the account loaded above.
        assertEquals("2025550143", activity.usernameEdit.getText().toString());
        activity.captchaButton.performClick();
        StandInServerRule.await(() -> stand.server.lastCode("2025550143") != null && !activity.isBusy);
        String code = stand.server.lastCode("2025550143");
        activity.verificationCodeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_submit).performClick();
        // The wrong code is tried first; the correct one then goes through the same screen.
        StandInServerRule.await(() -> dialogText().contains(text(R.string.invalid_verification_code)));
        activity.verificationCodeEdit.setText(code);
        activity.findViewById(R.id.btn_submit).performClick();
        StandInServerRule.await(() -> !activity.isBusy);
        // After a successful verification the server no longer holds a code for the number.
        assertEquals(null, stand.server.lastCode("2025550143"));
    }

    @Test
    public void aConfirmedUnbindRemovesTheEmail() throws Exception {
        // The account page loads the user and keeps the address the unbind screen shows.
        AccountActivity account = start(AccountActivity.class);
        StandInServerRule.await(() -> account.lastText != null && !account.isBusy);
        UnbindEmailActivity activity = start(UnbindEmailActivity.class);
        assertEquals("en.clinic@example.com", activity.usernameEdit.getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.unbind_email_tip)));
        // clickDialogButton answers true when it found and clicked the OK button of the shown
        // dialog.
        assertTrue(SettingsTestSupport.clickDialogButton(text(R.string.ok)));
        // An unbound email is stored as an empty string.
        StandInServerRule.await(() -> currentUser().contains("\"email\":\"\""));
    }

    /** Logs in through the app's LoginManager; answers the result code (0 for success). */
    static int login(String user, String password) {
        // Integer.MIN_VALUE marks "no answer yet"; the one-element array lets the callback lambda
        // write the code that the wait polls for.
        int[] result = {Integer.MIN_VALUE};
        app.support.LoginManager.getInstance().login(user, password, "", 0, (code, reply) -> result[0] = code);
        StandInServerRule.await(() -> result[0] != Integer.MIN_VALUE);
        return result[0];
    }
}
