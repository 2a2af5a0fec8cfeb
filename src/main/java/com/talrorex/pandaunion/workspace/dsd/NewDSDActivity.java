/*
 * Lets the user take or pick a photo, crops it to a square, and sends it for DSD processing; the
 * result can then be opened as a report. A camera shot (request 0) or an image returned as a data
 * URI (request 1) is saved as a temporary JPEG, compressed and passed to cropImage, which starts
 * uCrop. The crop result (request 69) is read back from source_photo.jpg and handed to
 * uploadImage. submitDsd stores an id and requests its face image and video, with responses
 * delivered through NewDsdResponseCallback. openReport passes the id and the current time to
 * DSDReportActivity in the JSON form that screen parses, and destroyed, set in onDestroy, stops
 * error posts after teardown.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.yalantis.ucrop.UCropActivity;

import app.state.AppState;
import app.batch.BatchHolder;
import app.caselist.listeners.ActionClickHandler;
import app.device.ui.BaseActivityClickListener;
import app.dialog.MessageDialog;
import files.FileUtils;
import com.google.android.gms.internal.measurement.InstallAndUploadCallback;
import image.BitmapSource;
import app.dsd.listener.NewDsdOpenListener;
import app.dsd.listener.NewDsdRefreshTask;
import app.dsd.listener.NewDsdResponseCallback;
import app.dsd.listener.NewDsdSaveClickListener;
import app.loading.LoadingState;
import processing.ImageProcessing;
import app.settings.handlers.ActionRunnable;
import app.style.DialogStyle;
import app.support.Analytics;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.tasks.ImageTask;
import tasks.ThreadExecutors;
import transform.ImageTransformParams;
import app.versioning.ActionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDSDActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;
    /**
     * Fixed file name that cropImage gives uCrop as its output and that onActivityResult decodes
     * after a crop. It is deleted before each crop starts.
     */
    public final String sourcePhotoName = "source_photo.jpg";
    public DSDLayout dsdLayout;
    /**
     * Set to 20 when the camera is opened and reset to 0 by resetAfterCancel.
     */
    public int pendingAction = 0;
    public String dsdId = "";
    public boolean destroyed = false;
    public final Handler handler = new Handler();
    /**
     * Absolute path of the file the camera app writes to; it stays empty until openCamera creates
     * that file, and request 0 decodes from it.
     */
    public String cameraImagePath = "";

    @Override
    public final void showLoading() {
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(100.0f);
        blocker.setVisibility(0);
    }

    /**
     * Runs the bitmap through the image-processing client and then returns without waiting.
     * Success is delivered on the main executor to InstallAndUploadCallback, which also receives
     * the original bitmap, and failure goes to BatchHolder.
     */
    public final void uploadImage(Bitmap bitmap) {
        Analytics.logEvent("dsd_image_selected", null);
        BitmapSource source = BitmapSource.fromBitmap(bitmap);
        ImageTask task = ImageProcessing.getClient(new ImageTransformParams(1, 1, 1)).process(source);
        InstallAndUploadCallback successListener = new InstallAndUploadCallback(this, bitmap, 5);
        task.addSuccessListener(ThreadExecutors.MAIN, successListener);
        task.addFailureListener(new BatchHolder(23, this));
    }

    /**
     * Builds {"id": dsdId, "time": current UTC ISO time} and passes it as the dsd_data_json extra;
     * DSDReportActivity reads id and time back from its parsed record. It does nothing when no id
     * has been set yet.
     */
    public final void openReport() {
        if (AppUtils.isBlank(this.dsdId)) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("id", this.dsdId);
            params.put("time", AppUtils.getCurrentUtcIsoTime());
            String json = params.toString();
            if (AppUtils.isBlank(json)) {
                return;
            }
            Intent intent = new Intent(this, DSDReportActivity.class);
            intent.putExtra("dsd_data_json", json);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts NewDsdRefreshTask with the id and selector 2 through runOnUiThread, so it may be
     * called from any thread; it is skipped after onDestroy.
     */
    public final void showError(String id) {
        if (this.destroyed) {
            return;
        }
        runOnUiThread(new NewDsdRefreshTask(this, id, 2));
    }

    /**
     * isBusy is cleared at once, while the view work is posted to the UI thread through
     * ActionRunnable.
     */
    public final void resetState() {
        this.isBusy = false;
        runOnUiThread(new ActionRunnable(19, this));
    }

    /**
     * Stores the id, then starts up to two requests for it. The face-result image is requested
     * only when it cannot already be loaded from its URL, and the return value of that request is
     * ignored. The video request always follows, after the loading blocker is shown. Only a
     * refused or unbuildable video request calls showError, while image-request exceptions are
     * just logged.
     */
    public final void submitDsd(String id) {
        if (this.destroyed) {
            return;
        }
        this.dsdId = id;
        if (AppUtils.isBlank(this.dsdId)) {
            return;
        }
        String currentId = this.dsdId;
        if (!this.destroyed) {
            this.dsdId = currentId;
            if (!AppUtils.isBlank(this.dsdId)) {
                // The URL is the face-result base, a slash, then the id, so id 42 gives <base>/42.
                String imageUrl = ApiUrls.getInstance().getFaceResultUrl() + "/" + this.dsdId;
                if (AppUtils.loadBitmap(imageUrl) == null) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("dsdId", this.dsdId);
                        new HttpRequester().refreshImage(imageUrl, params, new NewDsdResponseCallback(this, 0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This step is reached whether or not the image bitmap was already available.
        String refreshVideoUrl = ApiUrls.getInstance().getResultUrl() + "/" + this.dsdId;
        this.pageTitle = getString(R.string.unexpected_error);
        this.isBusy = true;
        showLoading();
        try {
            JSONObject videoParams = new JSONObject();
            videoParams.put("dsdId", this.dsdId);
            // true means the request started and its result returns through NewDsdResponseCallback
            // selector 1.
            if (new HttpRequester().refreshVideo(refreshVideoUrl, videoParams, new NewDsdResponseCallback(this, 1))) {
                return;
            }
            showError(this.dsdId);
        } catch (JSONException e) {
            e.printStackTrace();
            showError(this.dsdId);
        }
    }

    /**
     * Opens the camera only if some app can handle the capture intent and createImageFile returns
     * a file. Otherwise only the analytics event and pendingAction take effect.
     */
    public final void openCamera() {
        Analytics.logEvent("dsd_clicked_camera_btn", null);
        this.pendingAction = 20;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            File createImageFile = createImageFile(null);
            if (createImageFile != null) {
                this.cameraImagePath = createImageFile.getAbsolutePath();
                // The camera writes the full-size photo to this FileProvider URI, whose authority
                // is the package name plus ".provider", instead of returning a thumbnail.
                intent.putExtra("output", FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile));
                // Flag 2 grants write permission and flag 1 grants read permission on that URI to
                // the camera app.
                intent.addFlags(2);
                intent.addFlags(1);
                // These two extras ask for the front camera; a camera app may ignore them.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Checks the image size, then opens uCrop with a fresh output file. The size comes from the
     * _size column. A null cursor, an empty cursor or a null value counts as 0 and passes the
     * check. Anything over 5242880 bytes (5 × 1024 × 1024) shows a tip dialog and stops, and any
     * exception during the check is swallowed so cropping goes ahead.
     */
    public final void cropImage(Uri uri) {
        long size;
        try {
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_size");
                    size = cursor.isNull(columnIndex) ? 0L : cursor.getLong(columnIndex);
                } else {
                    size = 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + size);
            if (size > 5242880) {
                AppState.current = new LoadingState();
                MessageDialog dialog = MessageDialog.show(getString(R.string.tip), getString(R.string.upload_image_size_tip), getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.textSize = 16;
                dialog.setButtonStyle(dialogStyle);
                return;
            }
        } catch (Exception unused) {
        }
        File file = new File(AppUtils.getImagesDir(), this.sourcePhotoName);
        // Removing the old output means the file read back after cropping is the one this crop
        // wrote.
        AppUtils.deleteFileIfExists(file);
        Uri fromFile = Uri.fromFile(file);
        Bundle bundle = new Bundle();
        // These gesture and bottom-control options are merged into the main crop extras before
        // launch.
        bundle.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 1});
        bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", true);
        Intent intent = new Intent();
        Bundle cropExtras = new Bundle();
        cropExtras.putParcelable("com.yalantis.ucrop.InputUri", uri);
        cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", fromFile);
        // The crop is a 1:1 square, and the output is capped at 1600 pixels on each side.
        cropExtras.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
        cropExtras.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
        cropExtras.putInt("com.yalantis.ucrop.MaxSizeX", 1600);
        cropExtras.putInt("com.yalantis.ucrop.MaxSizeY", 1600);
        cropExtras.putAll(bundle);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(cropExtras);
        // onActivityResult matches request code 69 to read the crop output back.
        startActivityForResult(intent, 69);
    }

    /**
     * Returns the screen to idle after a cancelled or failed attempt: hides the tip, clears
     * pendingAction and isBusy, and removes the loading blocker and the layout's progress
     * indicator.
     */
    public final void resetAfterCancel() {
        this.dsdLayout.setTipVisible(false);
        this.pendingAction = 0;
        this.isBusy = false;
        hideLoading();
        this.dsdLayout.hideProgress();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1) {
            if (requestCode == 0) {
                // A null decode or a null rotation ends the handling with no message.
                Bitmap decodeFile = BitmapFactory.decodeFile(this.cameraImagePath);
                if (decodeFile == null) {
                    return;
                }
                Bitmap rotateBitmapByExif = AppUtils.rotateBitmapByExif(decodeFile, this.cameraImagePath);
                if (rotateBitmapByExif == null) {
                    return;
                }
                if (AppUtils.saveBitmapWithFormat(rotateBitmapByExif, "temp_source_photo.jpg", Bitmap.CompressFormat.JPEG)) {
                    Uri fromFile = Uri.fromFile(AppUtils.getImageFile("temp_source_photo.jpg"));
                    try {
                        // The compressed file, not the temp JPEG itself, becomes the crop input.
                        cropImage(Uri.fromFile(FileUtils.compressToFile(this, fromFile, 2048)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 1) {
                if (intent == null) {
                    return;
                }
                Uri data = intent.getData();
                try {
                    Bitmap bitmap = FileUtils.decodeBitmap(this, data);
                    if (bitmap != null && AppUtils.saveBitmapWithFormat(bitmap, "temp_source_photo.jpg", Bitmap.CompressFormat.JPEG)) {
                        Uri tempUri = Uri.fromFile(AppUtils.getImageFile("temp_source_photo.jpg"));
                        try {
                            cropImage(Uri.fromFile(FileUtils.compressToFile(this, tempUri, 2048)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("reason", "cancel");
            Analytics.logEvent("dsd_failed", bundle);
        }
        // The bitmap is decoded from the fixed source_photo.jpg path, the same file cropImage set
        // as the output URI, and any decode failure ends silently.
        if (resultCode == -1 && requestCode == 69) {
            Uri uri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            File file = new File(AppUtils.getImagesDir(), this.sourcePhotoName);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                Bitmap decodeStream = BitmapFactory.decodeStream(inputStream);
                if (decodeStream == null) {
                    return;
                }
                uploadImage(decodeStream);
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    public void onClickHistoryButton(View view) {
        startActivity(new Intent(this, DSDHistoryActivity.class));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_dsd);
        this.permissionCallback = new ActionHandler(24, this);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 9));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            // -16777216 is 0xFF000000, opaque black as an ARGB int.
            this.navigationBar.setRightIcon(this, R.drawable.history, -16777216);
            this.navigationBar.setBackgroundColor(AppColors.white);
        }
        DSDLayout layout = (DSDLayout) findViewById(R.id.dsd_layout);
        this.dsdLayout = layout;
        layout.setActionVisible(false);
        this.dsdLayout.shareButton.setOnClickListener(new NewDsdOpenListener(this));
        this.dsdLayout.saveButton.setOnClickListener(new NewDsdSaveClickListener(this));
        ((Button) findViewById(R.id.select_photo_btn)).setOnClickListener(new ActionClickHandler(this, 4));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
        this.destroyed = true;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "AAA-onRestart");
        DSDLayout layout = this.dsdLayout;
        if (layout != null && !AppUtils.isBlank(this.dsdId)) {
            this.dsdLayout.playVideo(this.dsdId);
            layout.restoreLayout();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("####", "AAA-onResume");
    }

    @Override
    public final void hideLoading() {
        View blocker = findViewById(R.id.loading_blocker);
        blocker.setZ(0.0f);
        blocker.setVisibility(8);
    }
}
