/*
 * Turns a user photo into a processed image and loads results by id. A camera picture (request 0)
 * or a picked image (request 1) is saved as JPEG, compressed to a 2048 limit and handed to uCrop
 * (request 69) for a square crop. The crop is written to a fixed file, decoded and passed to
 * ImageProcessing, whose success and failure listeners take over from there. requestDsdById
 * fetches a result from the server by id behind a full-screen loading blocker. The finished flag,
 * set in onDestroy, stops later requests and error display.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import app.dsd.listener.DsdOpenListener;
import app.dsd.listener.DsdRefreshTask;
import app.dsd.listener.DsdSaveClickListener;
import app.dsd.listener.DsdSelectPhotoListener;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.Analytics;
import app.support.HttpRequester;
import app.settings.handlers.ActionRunnable;
import app.device.ui.BaseActivityClickListener;
import app.dialog.MessageDialog;
import app.loading.LoadingState;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.yalantis.ucrop.UCropActivity;

import app.tasks.ImageTask;
import tasks.ThreadExecutors;

import app.style.DialogStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.caselist.listeners.ActivityClickHandler;

import mlkit.vision.CallbackDispatcher;

import com.google.android.gms.internal.measurement.InstallAndUploadCallback;

import org.json.JSONException;
import org.json.JSONObject;

import image.BitmapSource;

import transform.ImageTransformParams;

import files.FileUtils;

import app.state.AppState;

import processing.ImageProcessing;

public class DSDActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds the share and save buttons wired in onCreate and replays the result video in
     * onRestart.
     */
    public DSDLayout layout;

    /**
     * Fixed uCrop output name; startCrop deletes any old copy and onActivityResult reads the crop
     * back from this file.
     */
    public final String sourceFileName = "source_photo.jpg";
    public int requestSource = 0;
    /**
     * Last id passed to requestDsdById, stored even when blank; onRestart replays it only if it is
     * not blank.
     */
    public String dsdId = "";
    /**
     * Set only in onDestroy; afterwards requestDsdById and showErrorMessage return at once.
     */
    public boolean finished = false;
    /**
     * All pending posts on this handler are removed in onDestroy.
     */
    public final Handler handler = new Handler();

    /**
     * Absolute path of the file the camera app writes to; read back when request 0 returns.
     */
    public String cameraImagePath = "";

    @Override
    public final void showLoading() {
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(100.0F);
        blocker.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the bitmap and runs ImageProcessing on it; success is delivered on the main-thread
     * executor with the original bitmap, and failure goes to a separate dispatcher.
     */
    public final void processBitmap(Bitmap bitmap) {
        Analytics.logEvent("dsd_image_selected", null);
        BitmapSource source = BitmapSource.fromBitmap(bitmap);
        ImageTransformParams params = new ImageTransformParams(1, 1, 1);
        ImageTask task = ImageProcessing.getClient(params).process(source);
        task.addOnSuccessListener(ThreadExecutors.mainThread, new InstallAndUploadCallback(this, bitmap, 5));
        task.addOnFailureListener(new CallbackDispatcher(23, this));
    }

    /**
     * After the activity is destroyed nothing is shown; otherwise a refresh task carrying the id
     * runs on the UI thread.
     */
    public final void showErrorMessage(String id) {
        if (finished) {
            return;
        }
        DsdRefreshTask task = new DsdRefreshTask(this, id, 2);
        runOnUiThread(task);
    }

    /**
     * Clears the busy flag at once, then posts the UI-side reset to the UI thread.
     */
    public final void resetLoading() {
        isBusy = false;
        runOnUiThread(new ActionRunnable(14, this));
    }

    /**
     * The id is stored before the blank check, so a blank id still replaces dsdId but sends
     * nothing. Example: id "abc" requests getResultUrl() + "/abc", with dsdId also in the JSON
     * body.
     */
    public final void requestDsdById(String id) {
        if (finished) {
            return;
        }
        dsdId = id;
        if (AppUtils.isBlank(dsdId)) {
            return;
        }
        ApiUrls apiUrls = ApiUrls.getInstance();
        String apiUrl = apiUrls.getResultUrl() + "/" + dsdId;
        pageTitle = getString(R.string.unexpected_error);
        isBusy = true;
        showLoading();
        try {
            JSONObject params = new JSONObject();
            params.put("dsdId", dsdId);
            HttpRequester requester = new HttpRequester();
            // A false return means the request was not sent, so the error path runs right away.
            boolean result = requester.refreshVideo(apiUrl, params, new ActivityClickHandler(this, 1));
            if (!result) {
                showErrorMessage(dsdId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMessage(dsdId);
        }
    }

    public void onClickHistoryButton(View v) {
        startActivity(new Intent(this, DSDHistoryActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsd);
        // Permission results are routed to this callback dispatcher for this activity.
        permissionCallback = new app.callback.CallbackDispatcher(21, this)::n;

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 5));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.history, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
        }

        layout = (DSDLayout) findViewById(R.id.dsd_layout);
        // Action buttons start hidden until there is a result to share or save.
        layout.setActionVisible(false);
        layout.shareButton.setOnClickListener(new DsdOpenListener(this));
        layout.saveButton.setOnClickListener(new DsdSaveClickListener(this));

        Button btn = findViewById(R.id.select_photo_btn);
        btn.setOnClickListener(new DsdSelectPhotoListener(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("####", "AAA-onResume");
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "AAA-onRestart");
        // On return to this activity, the last result's video is replayed and the layout restored;
        // this is skipped if no id was loaded.
        if (layout != null && !AppUtils.isBlank(dsdId)) {
            layout.playVideo(dsdId);
            layout.restoreLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
        finished = true;
        if (handler != null) {
            // A null token removes every pending callback and message on the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void hideLoading() {
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(0.0F);
        blocker.setVisibility(View.GONE);
    }

    /**
     * Nothing happens if no app handles image capture or the file cannot be created; otherwise the
     * capture result comes back as request 0.
     */
    public final void openCamera() {
        Analytics.logEvent("dsd_clicked_camera_btn", null);
        requestSource = 20;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File imageFile = createImageFile(null);
            if (imageFile != null) {
                cameraImagePath = imageFile.getAbsolutePath();
                // The camera app writes through a FileProvider content URI (authority is the
                // package name plus ".provider") and is granted read and write access to it.
                Uri photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Two extras ask for the front camera; the camera app may ignore either one.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Rejects images above 5 * 1024 * 1024 = 5,242,880 bytes with a tip dialog. A missing cursor,
     * missing size or any lookup exception leaves the size at 0, so cropping goes ahead.
     */
    public final void startCrop(Uri uri) {
        try {
            final ContentResolver resolver = getContentResolver();
            long fileSize = 0;
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(index)) {
                        fileSize = cursor.getLong(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + fileSize);
            if (fileSize > 5 * 1024 * 1024L) {
                AppState.state = new LoadingState();
                String msg = getString(R.string.upload_image_size_tip);
                MessageDialog dialog = MessageDialog.newInstance(getString(R.string.tip), msg, getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.flags = 16;
                dialog.show(style);
                return;
            }
        } catch (Exception e) {
        }

        File imageFile = new File(AppUtils.getImageDir(), sourceFileName);
        // The old output is deleted first, so a failed crop cannot leave an earlier crop to be
        // decoded.
        AppUtils.deleteFileIfExists(imageFile);
        final Uri destUri = Uri.fromFile(imageFile);

        // uCrop options: allowed gestures per tab, bottom controls hidden
        Bundle options = new Bundle();
        options.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 1});
        options.putBoolean("com.yalantis.ucrop.HideBottomControls", true);

        Intent intent = new Intent();
        Bundle source = new Bundle();
        source.putParcelable("com.yalantis.ucrop.InputUri", uri);
        source.putParcelable("com.yalantis.ucrop.OutputUri", destUri);
        // A 1:1 aspect ratio with at most 1600 pixels per side.
        source.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
        source.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
        source.putInt("com.yalantis.ucrop.MaxSizeX", 1600);
        source.putInt("com.yalantis.ucrop.MaxSizeY", 1600);
        // The gesture and control options share one extras bundle with the input, output and size
        // settings.
        source.putAll(options);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(source);

        // Request code 69 is matched by the separate crop check in onActivityResult.
        startActivityForResult(intent, 69);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The if-chain here covers only requests 0 and 1; any non-OK result, including a cancelled
        // crop, logs "dsd_failed" with reason "cancel".
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // 相机选择
                Bitmap bitmap = BitmapFactory.decodeFile(cameraImagePath);
                if (bitmap != null) {
                    // EXIF rotation runs before saving so the cropped image is upright; a null
                    // result stops here.
                    bitmap = AppUtils.rotateBitmapByExif(bitmap, cameraImagePath);
                    if (bitmap == null) {
                        return;
                    }
                    String imageFileName = "temp_source_photo.jpg";
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    if (AppUtils.saveBitmapWithFormat(bitmap, imageFileName, format)) {
                        // 压缩
                        File imageFile = AppUtils.getImageFile(imageFileName);
                        int maxSize = 2048;
                        Uri srcFileUri = Uri.fromFile(imageFile);
                        try {
                            // The compressed cache file, not the temp JPEG, goes to the cropper;
                            // an IOException is only logged and no crop starts.
                            File cacheFile = FileUtils.compressImage(this, srcFileUri, maxSize);
                            srcFileUri = Uri.fromFile(cacheFile);
                            startCrop(srcFileUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 1) {
                // 相册选择
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                try {
                    // Both branches use the same temp name, so a picked image overwrites any
                    // earlier camera capture.
                    Bitmap bitmap = FileUtils.loadBitmap(this, uri);
                    if (bitmap != null) {
                        String imageFileName = "temp_source_photo.jpg";
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if (AppUtils.saveBitmapWithFormat(bitmap, imageFileName, format)) {
                            // 压缩
                            File imageFile = AppUtils.getImageFile(imageFileName);
                            int maxSize = 2048;
                            Uri srcFileUri = Uri.fromFile(imageFile);
                            try {
                                File cacheFile = FileUtils.compressImage(this, srcFileUri, maxSize);
                                srcFileUri = Uri.fromFile(cacheFile);
                                startCrop(srcFileUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 取消选择
            Bundle bundle = new Bundle();
            bundle.putString("reason", "cancel");
            Analytics.logEvent("dsd_failed", bundle);
        }

        // Crop results are handled after the chain above, reading the fixed file given to uCrop as
        // output.
        if (resultCode == RESULT_OK && requestCode == 69) {
            Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            File imageFile = new File(AppUtils.getImageDir(), sourceFileName);
            // Any read or decode error is ignored, and a null bitmap is skipped, so processing
            // starts only on a successful decode.
            try (FileInputStream inputStream = new FileInputStream(imageFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    processBitmap(bitmap);
                }
            } catch (Exception ignored) {
            }
        }
    }

}
