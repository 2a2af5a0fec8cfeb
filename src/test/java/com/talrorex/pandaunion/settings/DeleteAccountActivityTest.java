/*
 * Drives the account-deletion screen against the server of StandInServerRule, signed in with "en"
 * before each test. open() builds the activity and drains the main looper, so the agreement page
 * and any startup work are done before the checks run. Clicking the delete button shows a dialog,
 * and its text tells which path the screen took. The tests then read the started screens from the
 * activity's shadow and check SessionManager's token to see whether the session survived. Only a
 * ticked agreement followed by "yes" is expected to end the session and start other screens.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.login.WelcomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clinic.model.SessionManager;

import static com.talrorex.pandaunion.settings.SettingsTestSupport.clickDialogButton;
import static com.talrorex.pandaunion.settings.SettingsTestSupport.dialogText;
import static com.talrorex.pandaunion.settings.SettingsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: deleting the account needs the agreement ticked and a confirmation; then the session ends. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    private DeleteAccountActivity open() {
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteAccountActivity.class)).setup().get();
        // Idling runs the work posted during setup, such as the web view load, so the checks see
        // the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aConfirmedDeletionLogsOutAndReturnsToTheWelcomeScreen() {
        DeleteAccountActivity activity = open();
        // The agreement comes from a bundled asset whose name carries the language; the shadow
        // records the last URL without rendering it.
        assertEquals("file:///android_asset/www/deleteaccountagreement_en.html", shadowOf(activity.webView).getLastLoadedUrl());
        activity.agreeCheckBox.setChecked(true);
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the box ticked, the button asks for confirmation with delete_account_tip rather
        // than acting at once.
        assertTrue(dialogText().contains(text(R.string.delete_account_tip)));
        assertTrue(clickDialogButton(text(R.string.yes)));
        // Idling again lets the deletion callback run before the token and the started screens are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SessionManager.hasValidToken());
        // The started screens are read back last first: the web page, then the welcome screen under it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheAgreementOnlyATipIsShown() {
        DeleteAccountActivity activity = open();
        // The agreement box is left unticked, so the click has to stop at the delete_account_tip2
        // dialog.
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains(text(R.string.delete_account_tip2)));
        // No started screen and a still-valid token together show that the session was kept.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(SessionManager.hasValidToken());
    }

    @Test
    public void answeringNoKeepsTheAccount() {
        DeleteAccountActivity activity = open();
        activity.agreeCheckBox.setChecked(true);
        activity.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering "no" must neither start a screen nor end the session.
        assertTrue(clickDialogButton(text(R.string.no)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(SessionManager.hasValidToken());
    }
}
