package com.talrorex.pandaunion.workspace.dsd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15, the newer DSD screen. FaceDetector finds no face under Robolectric, so a cropped photo
 * takes the failure path, which here resets the screen without uploading.
 */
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
        activity.findViewById(R.id.select_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);

        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);

        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.isBusy = true; // a reset must clear it
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));
        StandInServerRule.await(() -> !activity.isBusy);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_blocker).getVisibility());
        assertEquals("", activity.dsdId);
    }

    @Test
    public void theHistoryButtonOpensTheHistory() {
        activity.findViewById(R.id.right_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DSDHistoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
