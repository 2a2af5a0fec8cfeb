package com.talrorex.pandaunion.workspace.dsd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15, the DSD screen: a photo picked from the album is cropped square by uCrop, then the
 * face detection runs on the crop. The platform FaceDetector is native and finds no face under
 * Robolectric, so the path taken is the "not a facial photo" dialog.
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
        activity = Robolectric.buildActivity(DSDActivity.class, new Intent(RuntimeEnvironment.getApplication(), DSDActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks "album" in the photo source dialog and answers the picker with a photo file. */
    private ShadowActivity.IntentForResult pickFromAlbum() throws Exception {
        activity.findViewById(R.id.select_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(1, picker.requestCode);

        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void anAlbumPhotoGoesToASquareCropOfAtMost1600() throws Exception {
        ShadowActivity.IntentForResult crop = pickFromAlbum();
        assertNotNull(crop);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(69, crop.requestCode);
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        assertEquals(1600, crop.intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0));
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals("source_photo.jpg", output.getLastPathSegment());
    }

    @Test
    public void aCroppedPhotoWithNoFaceEndsInTheNotAFacialPhotoDialog() throws Exception {
        ShadowActivity.IntentForResult crop = pickFromAlbum();
        // uCrop writes the square crop to the output Uri and answers OK with that Uri.
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 160, 140));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));

        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && WorkspaceTesting.text(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.dsd_tip3)));
        assertEquals("", activity.dsdId);
    }
}
