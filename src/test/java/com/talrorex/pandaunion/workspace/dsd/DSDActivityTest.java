/*
 * Runs the older DSD screen through its photo path with native graphics, so the test bitmaps hold
 * real pixels. An album pick must launch uCrop with a square aspect and a size cap, and
 * WorkspaceTesting.crop feeds the crop result back. A photo with no face ends in the dsd_tip3
 * dialog with dsdId left empty. A photo with a face sets dsdId after upload and shows the action
 * layout once the result is fetched. That task is then the first entry on the history screen.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.workspace.WorkspaceTesting;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.talrorex.pandaunion.workspace.WorkspaceTesting.crop;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.photo;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15, the DSD screen: a photo picked from the album is cropped square by uCrop, then a face
 * is looked for on the crop; a photo with a face is uploaded and its result shown, one without is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DSDActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private DSDActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        // Sign-in happens before the activity is built, so the screen starts as a signed-in user.
        activity = Robolectric.buildActivity(DSDActivity.class, new Intent(RuntimeEnvironment.getApplication(), DSDActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAlbumPhotoGoesToASquareCropOfAtMost1600() throws Exception {
        pickFromAlbum(activity, photo(false));
        // peek reads the queued for-result request without removing it.
        ShadowActivity.IntentForResult crop = shadowOf(activity).peekNextStartedActivityForResult();
        assertNotNull(crop);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The request code is pinned at 69 and both aspect ratio extras at 1.0, a square crop.
        assertEquals(69, crop.requestCode);
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        // MaxSizeX caps the width at 1600; with the 1:1 ratio the crop is at most 1600 by 1600.
        assertEquals(1600, crop.intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // The cropped image is written to a file whose last path segment is source_photo.jpg.
        assertEquals("source_photo.jpg", output.getLastPathSegment());
    }

    @Test
    public void aPhotoWithNoFaceEndsInTheNotAFacialPhotoDialog() throws Exception {
        pickFromAlbum(activity, photo(false));
        crop(activity);
        // The dialog must be showing and carry dsd_tip3; a dialog that is merely the latest could
        // be a different one.
        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && WorkspaceTesting.text(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.dsd_tip3)));
        // An empty dsdId shows the photo was never uploaded.
        assertEquals("", activity.dsdId);
    }

    @Test
    public void aPhotoWithAFaceIsUploadedItsResultShownAndKeptInTheHistory() throws Exception {
        pickFromAlbum(activity, photo(true));
        crop(activity);
        // dsdId is filled once the upload has been answered.
        StandInServerRule.await(() -> !activity.dsdId.isEmpty());
        Thread.sleep(2700); // the server's processing time
        StandInServerRule.await(() -> {
            // Each poll advances five seconds of looper time, so the screen's delayed request for
            // the result gets to run until the action layout appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the result is asked for again
            return activity.layout.actionLayout.getVisibility() == View.VISIBLE;
        });
        // With the result shown, the loading blocker must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_blocker).getVisibility());

        activity.findViewById(R.id.right_button).performClick();
        // The history is built from the intent right_button started, as the app itself would open
        // it.
        DSDHistoryActivity history = Robolectric.buildActivity(DSDHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandInServerRule.await(() -> !history.isBusy);
        // The only task uploaded in this test is the first entry of the history.
        assertEquals(activity.dsdId, history.dsdList.get(0).id);
    }
}
