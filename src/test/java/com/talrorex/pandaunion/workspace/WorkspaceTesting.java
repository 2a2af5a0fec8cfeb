package com.talrorex.pandaunion.workspace;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.talrorex.pandaunion.StandInServerRule;

/** Helpers shared by the workspace tests: dialog text, dialog buttons, a photo uploaded by another client. */
public final class WorkspaceTesting {

    private WorkspaceTesting() {
    }

    /** All the text a dialog shows, one line per view. */
    public static String text(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && StandInServerRule.shows(view)) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Clicks the button of the dialog that shows this text. */
    public static void click(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no button " + label + " in " + text(dialog));
        }
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && StandInServerRule.shows(view) && view.hasOnClickListeners()
                && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}
