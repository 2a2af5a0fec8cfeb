/*
 * Tests the international login screen in the "en" region, built fresh before each test from a
 * plain intent. fillIn types the credentials, sets the consent box, clicks login and drains the
 * main looper. The tests then read dialogs, the busy flag, the saved session and the next started
 * activity. Other tests cover the password-visibility icon, the clickable policy spans and the
 * links to the forgot-password and register screens.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import app.support.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2, the international login: username, password and the consent box. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private LoginActivity activity;

    @Before
    public void open() {
        stand.pickRegion("en");
        // WelcomeActivity opens this screen with a plain intent for every region but cn.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Runs tasks queued during setup so the screen has settled before a test touches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillIn(String username, String password, boolean consent) {
        activity.usernameEdit.setText(username);
        activity.passwordEdit.setText(password);
        ((android.widget.CheckBox) activity.findViewById(R.id.checkBox)).setChecked(consent);
        activity.findViewById(R.id.btn_login).performClick();
        // Local validation dialogs are showing once this returns. Server answers are awaited
        // separately in the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSeededAccountLogsInSavesTheSessionAndOpensMain() {
        fillIn("en_clinic", "Panda2024en", true);
        // The activity finishes after a successful login. The token and the started intent are
        // checked only after that.
        StandInServerRule.await(activity::isFinishing);
        assertTrue(SessionManager.hasValidToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity receives this extra, naming the screen it was opened from.
        assertEquals("login_activity", next.getStringExtra("from_source_key"));
        // The username is remembered for the region and filled in next time.
        assertEquals("en_clinic", AppUtils.getSavedString("login_user_en"));
        // A second screen built afterwards should prefill the username saved under the region's
        // key.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        assertEquals("en_clinic", again.usernameEdit.getText().toString());
    }

    @Test
    public void theEyeAtTheEndOfThePasswordShowsAndHidesIt() {
        android.widget.EditText password = activity.passwordEdit;
        password.setText("Panda2024en");
        for (boolean shown : new boolean[]{true, false}) {
            // Touch x sits just left of the right padding edge: width 400 with right padding 20
            // gives 378.
            float x = password.getWidth() - password.getPaddingRight() - 2;
            // A down followed by an up at the same point makes one tap. The first pass expects the
            // password shown, the second expects it hidden again.
            password.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
            password.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, 5, 0));
            assertEquals(shown, activity.passwordShown);
            // Index 2 of getCompoundDrawables is the right-hand drawable, and it must match the
            // eye state.
            assertEquals(shown ? activity.openEyeIcon : activity.closeEyeIcon, password.getCompoundDrawables()[2]);
            // Shown means any transformation other than the password mask.
            assertEquals(shown, !(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod));
        }
    }

    @Test
    public void withoutConsentNoRequestIsMade() {
        fillIn("en_clinic", "Panda2024en", false);
        assertTrue(Dialogs.text().contains(activity.getString(R.string.register_tip2)));
        assertFalse(activity.isBusy);
        // No token and no started activity show that the click stopped at the consent check.
        assertFalse(SessionManager.hasValidToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBlankPasswordIsRejectedBeforeAnyRequest() {
        // A password made only of spaces must be refused like an empty one.
        fillIn("en_clinic", "   ", true);
        assertTrue(Dialogs.text().contains(activity.getString(R.string.enter_tip)));
        assertFalse(activity.isBusy);
        assertFalse(SessionManager.hasValidToken());
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndStaysHere() {
        fillIn("en_clinic", "Panda2024", true);
        // This password reaches the server, so its failure dialog arrives later and must be
        // awaited.
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        String text = Dialogs.text();
        assertTrue(text, text.contains(activity.getString(R.string.login_failed_desc3)));
        assertTrue(text.contains(activity.getString(R.string.failed)));
        assertFalse(SessionManager.hasValidToken());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePolicyLinkOpensTheAgreementPage() {
        TextView policies = activity.findViewById(R.id.policies);
        android.text.Spanned text = (android.text.Spanned) policies.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The policies text holds exactly two clickable spans, and the first one opens the user
        // agreement.
        assertEquals(2, spans.length);
        spans[0].onClick(policies);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talrorex.pandaunion.common.WebViewActivity", next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.user_agreement), next.getStringExtra("ip_title"));
        // The page name ends with the region suffix _en.
        assertTrue(next.getStringExtra("ip_url").endsWith("user_agreement_en.html"));
    }

    @Test
    public void forgotAndRegisterLinksOpenTheirScreens() {
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // register intent.
        activity.findViewById(R.id.forget).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.register_tv).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
