/*
 * Tests AccountActivity against the rule's server with the "en" account: the subtitles of its
 * entries, the screen each entry opens, the avatar flow (album pick, uCrop, upload) and the
 * two-step logout. NATIVE graphics mode makes Bitmap drawing and PNG compression real, so the
 * picked file holds actual image data. open() waits until userInfo is loaded and the spinner is
 * hidden. The helpers read started intents from the shadow activity and ask the server directly
 * for the stored avatar.
 */
package com.talrorex.pandaunion.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.talrorex.pandaunion.workspace.WorkspaceTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.clinic.model.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: the account screen, its entries, the avatar upload and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    @Before
    public void signIn() {
        stand.signIn("en");
    }

    private AccountActivity open() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)).setup().get();
        // The answer is shown once the loading spinner is hidden on the main thread.
        StandInServerRule.await(() -> activity.userInfo != null && !activity.isBusy
                && activity.findViewById(R.id.spin_kit).getVisibility() == View.GONE);
        return activity;
    }

    private static String next(Activity activity) {
        // Removes the next started intent; assertNotNull fails the test with a clear message if
        // the click started nothing, before getComponent could throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getComponent().getClassName();
    }



    @Test
    public void theItemsShowTheServersAccount() throws Exception {
        AccountActivity activity = open();
        // The username subtitle shows the signed-in account, en_clinic.
        assertEquals("en_clinic", activity.usernameItem.subtitleView.getText().toString());
        assertEquals(activity.userInfo.getString("email"), activity.emailItem.subtitleView.getText().toString());
        // The password subtitle is always masked as eight asterisks, whatever the real length.
        assertEquals("********", activity.passwordItem.subtitleView.getText().toString());
        // Outside China the phone entry is hidden.
        assertEquals(View.GONE, activity.phoneItem.getVisibility());
        assertEquals("Massachusetts", activity.regionItem.subtitleView.getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        AccountActivity activity = open();
        activity.usernameItem.performClick();
        assertEquals(ChangeUsernameActivity.class.getName(), next(activity));
        activity.passwordItem.performClick();
        assertEquals(ChangePasswordActivity.class.getName(), next(activity));
        activity.regionItem.performClick();
        Intent region = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeRegionActivity.class.getName(), region.getComponent().getClassName());
        // The region screen gets the account JSON that the activity keeps in lastText, under the
        // key "user_data_json_key".
        assertEquals(activity.lastText, region.getStringExtra("user_data_json_key"));
        // Delete account is a plain button rather than an entry item.
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals(DeleteAccountActivity.class.getName(), next(activity));

        // A confirmed email offers change and unbind; change opens its screen.
        activity.emailItem.performClick();
        // Idling lets the choice dialog be created; item 0 is the change action.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.change_email), choice.getItems()[0].toString());
        choice.clickOnItem(0);
        assertEquals(ChangeEmailActivity.class.getName(), next(activity));
    }

    /** Picks a picture from the album; the crop screen crops it (or, for a refused upload, leaves an empty file). */
    private void pickAndCrop(AccountActivity activity, boolean emptyCrop, int expectedTip) throws Exception {
        // Tapping the head image shows a source choice; item 1 is the album, which starts an
        // ACTION_GET_CONTENT request for a result.
        activity.headImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // An 80 by 80 solid blue picture is written as PNG into the cache directory and handed
        // back as the pick result through a file URI.
        Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File picked = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // peek leaves the crop request recorded instead of removing it, after the pick result has
        // made the activity start uCrop.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(), crop.getComponent().getClassName());
        if (emptyCrop) {
            // The crop's output URI is read from the intent extra; the file is created empty, and
            // RESULT_OK is returned with no data.
            Uri output = crop.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            assertTrue(new File(output.getPath()).createNewFile());
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        } else {
            WorkspaceTesting.crop(activity);
        }
        String tip = activity.getString(expectedTip);
        // The tip can be shown anywhere in the window, so the whole decor view tree is searched
        // for its text.
        StandInServerRule.await(() -> StandInServerRule.shownWithText(activity.getWindow().getDecorView(), tip, false) != null);
    }

    private int avatarStatus(AccountActivity activity) throws Exception {
        // Asks the server directly for the stored avatar, using the same Authorization header as
        // the app's session.
        String userId = activity.userInfo.getString("userId");
        HttpURLConnection get = (HttpURLConnection) new URL(stand.server.baseUrl() + "/api2/user/avatar/" + userId).openConnection();
        get.setRequestProperty("Authorization", SessionManager.getInstance().getAuthorizationHeader());
        int status = get.getResponseCode();
        // The body is read only on 200, where a stored avatar must be non-empty; any other status
        // is returned as is, without reading the error body.
        if (status == 200) {
            try (InputStream in = get.getInputStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
        return status;
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        AccountActivity activity = open();
        // The success tip is laid over the screen itself.
        pickAndCrop(activity, false, R.string.success);
        // A 200 status shows the server now holds the uploaded picture.
        assertEquals(200, avatarStatus(activity));
    }

    @Test
    public void aRefusedUploadShowsUploadingFailed() throws Exception {
        AccountActivity activity = open();
        pickAndCrop(activity, true, R.string.uploading_failed);
        // The uploading flag is cleared again after the failure.
        assertFalse(activity.uploading);
        // No avatar is stored, so the server's answer is not 200.
        assertTrue(avatarStatus(activity) != 200);
    }

    @Test
    public void logoutAsksFirstThenEndsTheSessionAndOpensWelcome() {
        AccountActivity activity = open();
        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // "No" closes the dialog and keeps the session, which still has a valid token.
        StandInServerRule.shownWithText(dialog, activity.getString(R.string.no), true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SessionManager.getInstance().hasValidToken());

        activity.findViewById(R.id.btn_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second round confirms with "Yes"; the token is dropped and WelcomeActivity is
        // started.
        StandInServerRule.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.yes), true).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.getInstance().hasValidToken());
        assertEquals(WelcomeActivity.class.getName(), next(activity));
    }
}
