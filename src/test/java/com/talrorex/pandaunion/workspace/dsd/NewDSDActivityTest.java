/*
 * Covers the newer DSD screen with native graphics. An album pick launches the same uCrop request,
 * with code 69, as the older screen. A crop without a face must reset the screen: isBusy cleared,
 * the loading blocker hidden and dsdId empty, with nothing uploaded. The history button opens
 * DSDHistoryActivity.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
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

import static com.talrorex.pandaunion.workspace.WorkspaceTesting.crop;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.photo;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 15, the newer DSD screen: a cropped photo with no face resets the screen without uploading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewDSDActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private NewDSDActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        activity = Robolectric.buildActivity(NewDSDActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewDSDActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCroppedPhotoWithNoFaceResetsTheScreenWithoutUpload() throws Exception {
        pickFromAlbum(activity, photo(false));
        ShadowActivity.IntentForResult crop = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);

        activity.isBusy = true; // a reset must clear it
        crop(activity);
        // The wait ends only once the no-face path clears the flag set above; a path that left it
        // set would keep the wait from ending.
        StandInServerRule.await(() -> !activity.isBusy);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_blocker).getVisibility());
        // An empty dsdId shows no upload was started.
        assertEquals("", activity.dsdId);
    }

    @Test
    public void theHistoryButtonOpensTheHistory() {
        activity.findViewById(R.id.right_button).performClick();
        // getNextStartedActivity removes the intent it returns from the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DSDHistoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
