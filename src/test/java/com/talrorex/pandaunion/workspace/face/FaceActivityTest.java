/*
 * Drives the face analysis screen with native graphics. A picked album photo goes to uCrop for a
 * square crop, and crop(activity) returns the result. A photo with no face ends in the dsd_tip3
 * dialog with itemId empty. A photo with a face sets itemId, has its face model fetched, and
 * starts FaceReportActivity with the record in face_data_json. The report screen built from that
 * intent loads the bundled index page into its WebView. Once the page has finished, it calls
 * loadModel with the item id.
 */
package com.talrorex.pandaunion.workspace.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.time.Duration;

import static com.talrorex.pandaunion.workspace.WorkspaceTesting.crop;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.photo;
import static com.talrorex.pandaunion.workspace.WorkspaceTesting.pickFromAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 16, face analysis: a photo picked from the album is cropped, a face is looked for on it; a
 * photo with a face is uploaded, its face model fetched and the report opened, one without is refused.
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
        // A document: white paper with lines of text.
        Bitmap document = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        // A white 240 by 320 page with dark bars and no face; the square crop is still requested
        // though the photo is not square.
        document.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(document);
        Paint ink = new Paint();
        // Bars six pixels tall every twenty from y 30, so the last spans 290 to 296, inside the
        // 320-pixel height.
        for (int y = 30; y < 300; y += 20) {
            canvas.drawRect(20, y, 220, y + 6, ink);
        }
        pickFromAlbum(activity, document);
        ShadowActivity.IntentForResult crop = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only the Y ratio is checked here; DSDActivityTest checks both ratios and the size cap.
        assertEquals(1.0f, crop.intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
        crop(activity);

        StandInServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && WorkspaceTesting.text(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.dsd_tip3)));
        // An empty itemId shows nothing was uploaded.
        assertEquals("", activity.itemId);
    }

    @Test
    public void aPhotoWithAFaceIsUploadedAndItsReportLoadsTheFaceModel() throws Exception {
        pickFromAlbum(activity, photo(true));
        crop(activity);
        // itemId is filled once the upload has been answered.
        StandInServerRule.await(() -> !activity.itemId.isEmpty());
        Thread.sleep(2700); // the server's processing time
        StandInServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the model is asked for again
            // peek, so the intent stays queued for getNextStartedActivity below.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && FaceReportActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Read before the report is built, as the id the report's record and script must carry.
        String id = activity.itemId;
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(id, new JSONObject(report.getStringExtra("face_data_json")).getString("id"));

        FaceReportActivity screen = Robolectric.buildActivity(FaceReportActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = screen.webView;
        // The report loads index.html from the app's www assets.
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen.dateView.getText().toString().startsWith(screen.getString(R.string.create_time_label)));
        // Robolectric's WebView does not run the page, so the client's onPageFinished is called by
        // hand to trigger the model call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/www/index.html");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The message prints the script on failure; it must call loadModel and contain this item's
        // id.
        assertTrue(String.valueOf(js), js != null && js.startsWith("javascript:loadModel(") && js.contains(id));
    }
}
