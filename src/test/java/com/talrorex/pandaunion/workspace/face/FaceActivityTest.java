package com.talrorex.pandaunion.workspace.face;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.workspace.WorkspaceTesting;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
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

import app.support.ApiUrls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, face analysis. The platform FaceDetector is native and finds no face under Robolectric,
 * so a picked photo takes the "not a facial photo" path; the report is then tested from the step
 * after a successful upload (the face model of an uploaded photo is fetched and the report opened).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private FaceActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        activity = Robolectric.buildActivity(FaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaceActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoWithNoFaceIsRefusedAfterTheCrop() throws Exception {
        activity.findViewById(R.id.select_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 140));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        // uCrop is asked for a square crop; it writes the crop to the output Uri and answers OK.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        Uri output = crop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(photo, 0, 40, 240, 240).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", output));

        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && WorkspaceTesting.text(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.dsd_tip3)));
        assertEquals("", activity.itemId);
    }

    @Test
    public void theFaceModelOfAnUploadOpensTheReportWhichLoadsTheModel() throws Exception {
        String id = WorkspaceTesting.uploadPhoto(ApiUrls.getDsdHost() + "/faceimage");
        Thread.sleep(2700); // the server's processing time
        // What the upload's answer does next (ResponseHandler 10): fetch the face model.
        activity.loadFaceModel(id);
        StandInServerRule.await(() -> !activity.isBusy);

        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(id, new JSONObject(report.getStringExtra("face_data_json")).getString("id"));

        FaceReportActivity screen = Robolectric.buildActivity(FaceReportActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = screen.webView;
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen.dateView.getText().toString().startsWith(screen.getString(R.string.create_time_label)));
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/www/index.html");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(String.valueOf(js), js != null && js.startsWith("javascript:loadModel(") && js.contains(id));
    }
}
