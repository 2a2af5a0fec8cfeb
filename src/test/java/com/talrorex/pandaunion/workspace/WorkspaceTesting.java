package com.talrorex.pandaunion.workspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.talrorex.pandaunion.StandInServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the workspace tests: dialog text, dialog buttons, a photo uploaded by another
 * client, a made-up photo picked from the album and cropped.
 */
public final class WorkspaceTesting {

    private WorkspaceTesting() {
    }

    /** All the text a dialog shows, one line per view. */
    public static String text(Dialog dialog) {
        return StandInServerRule.shownText(dialog.getWindow().getDecorView());
    }

    /** Clicks the button of the dialog that shows this text. */
    public static void click(Dialog dialog, String label) {
        View button = StandInServerRule.shownButton(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no button " + label + " in " + text(dialog));
        }
        button.performClick();
    }

    /**
     * Uploads a photo to the DSD host (url: /image or /faceimage) as the signed-in user, as the
     * app does from another phone; answers the new task's id.
     */
    public static String uploadPhoto(String url) throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(210, 170, 150));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "photo.jpg", RequestBody.create(jpeg.toByteArray(), MediaType.parse("image/jpeg")))
                .build();
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("result");
        }
    }

    /** Uploads a DSD photo (see uploadPhoto). */
    public static String uploadDsdPhoto() throws Exception {
        return uploadPhoto(ApiUrls.getImageUrl());
    }

    /** A made-up photo drawn with Canvas: a plain sky, with a face on it (skin, eyes, mouth) when asked. */
    public static Bitmap photo(boolean face) {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(120, 170, 220));
        if (face) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(225, 175, 145));
            canvas.drawOval(90, 110, 210, 290, paint);
            paint.setColor(Color.rgb(40, 30, 30));
            canvas.drawCircle(125, 185, 9, paint);
            canvas.drawCircle(175, 185, 9, paint);
            canvas.drawOval(125, 245, 175, 260, paint);
        }
        return photo;
    }

    /** Picks "album" in the screen's photo source dialog; the album answers with the photo as a file. */
    public static void pickFromAlbum(Activity activity, Bitmap photo) throws IOException {
        activity.findViewById(R.id.select_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the crop screen the activity asked for as the host does, and hands its answer back. */
    public static void crop(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<UCropActivity> crop = Robolectric.buildActivity(UCropActivity.class, request).setup();
        crop.pause().stop().destroy();
        shadowOf(activity).receiveResult(request, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());
    }
}
