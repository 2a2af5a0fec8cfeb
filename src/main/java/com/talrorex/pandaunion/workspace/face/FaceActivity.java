/*
 * Runs a screen that turns a user photo into a face result. A photo comes from the camera (request
 * code 0) or from a picked image (request code 1). It is saved as a temporary JPEG, resized and
 * opened in a square UCrop screen, and the cropped file is decoded and passed to an
 * image-processing task whose success and failure go to listener objects. Separately,
 * loadFaceModel records an item id, shows a full-screen loading blocker and asks the server for a
 * face file through HttpRequester. onRestart replays a locally stored video for a recorded id, and
 * showError and loadFaceModel return early once destroyed is set.
 */
package com.talrorex.pandaunion.workspace.face;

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
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import app.caselist.listeners.ActionClickHandler;
import app.caselist.listeners.ActivityClickHandler;
import app.device.ui.BaseActivityClickListener;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.face.listeners.FaceRunnable;
import app.face.listeners.PlayIconClickListener;
import app.face.listeners.SaveButtonListener;
import app.face.listeners.ShareButtonListener;
import app.face.listeners.VideoClickListener;
import files.FileUtils;
import app.dsd.listener.MediaCompletionListener;
import app.dsd.listener.MediaPreparedListener;
import mlkit.vision.CallbackDispatcher;
import app.settings.handlers.ActionRunnable;
import app.state.AppState;
import app.loading.LoadingState;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.tasks.ImageTask;
import tasks.ThreadExecutors;
import app.versioning.ActionHandler;
import processing.ImageProcessing;
import image.BitmapSource;
import transform.ImageTransformParams;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.gms.internal.measurement.InstallAndUploadCallback;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceActivity extends BaseActivity {
    /**
     * Starting value of pendingRequest; takePhoto replaces it with 20.
     */
    public static final int initialState = 0;

    /**
     * The crop output lives under this name in the images directory: cropImage deletes any old
     * copy before cropping, and the crop branch of onActivityResult reads the bitmap back from
     * this path rather than from the returned URI.
     */
    public final String sourcePhotoName = "source_photo.jpg";

    /**
     * Created in the constructor and emptied of every pending callback in onDestroy.
     */
    public final Handler handler;

    public FaceLayout faceLayout;
    public int pendingRequest = initialState;
    /**
     * Absolute path the camera app writes to; takePhoto sets it before the intent starts, and the
     * request-code-0 branch of onActivityResult decodes from it.
     */
    public String cameraPhotoPath = "";

    /**
     * loadFaceModel overwrites this even with a blank id; onRestart replays only when it is
     * non-blank.
     */
    public String itemId = "";
    public boolean destroyed = false;

    public FaceActivity() {
        handler = new Handler();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);

        permissionCallback = new CallbackDispatcher(24, this);

        NavigationBar navigationBar = findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        // The bar may be absent from the layout; when present, the history icon is set on the
        // right button and that button is then hidden.
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 10));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.history, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
        }

        faceLayout = findViewById(R.id.face_layout);
        // The share and save row starts hidden; only its listeners are attached here.
        faceLayout.actionLayout.setVisibility(View.GONE);
        faceLayout.shareButton.setOnClickListener(new ShareButtonListener(this));

        faceLayout.saveButton.setOnClickListener(new SaveButtonListener(this));

        Button selectPhotoButton = findViewById(R.id.select_photo_btn);
        selectPhotoButton.setOnClickListener(new ActionClickHandler(this, 5));

    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("####", "AAA-onResume");
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Only a restart with a remembered item id does anything; the inner blank check repeats
        // the outer one on the local copy.
        if (faceLayout != null && !AppUtils.isBlank(this.itemId)) {
            FaceLayout layout = faceLayout;
            String itemId = this.itemId;
            // replay the face video if it is already stored locally
            if (!AppUtils.isBlank(itemId)) {
                VideoView videoView = layout.videoView;
                videoView.setOnClickListener(new VideoClickListener(layout));
                videoView.setOnPreparedListener(new MediaPreparedListener(1));
                videoView.setOnCompletionListener(new MediaCompletionListener(1));
                ImageView playIcon = layout.playIcon;
                playIcon.setOnClickListener(new PlayIconClickListener(layout));
                File videoFile = AppUtils.getVideoFile(itemId);
                // Without a local video file, the listeners stay attached but the spinner and play
                // icon are left as they are and nothing plays.
                if (videoFile != null) {
                    ((ProgressBar) layout.findViewById(R.id.spin_kit)).setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.fromFile(videoFile));
                    // Rewinding before start makes each restart replay the video from the
                    // beginning.
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
            // Posted on the layout's own handler, so FaceLayout.onDetachedFromWindow drops it if
            // the view detaches within the 300 ms delay; it is posted whether or not a video file
            // was found.
            faceLayout.handler.postDelayed(new ActionRunnable(22, faceLayout), 300L);
        }
    }

    public void onClickHistoryButton(View view) {

    }

    /**
     * The argument is unused; runOnUiThread lets callers on any thread use this, and nothing is
     * posted once the activity is destroyed.
     */
    public final void showError(String itemId) {
        if (destroyed) {
            return;
        }

        runOnUiThread(new FaceRunnable(this, 2));
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    @Override
    public final void showLoading() {
        View fullScreenViewBlocker = findViewById(R.id.loading_blocker);
        // Raising Z to 100 draws the blocker above its siblings; hideLoading resets it to 0 and
        // hides it again.
        fullScreenViewBlocker.setZ(100.0f);
        fullScreenViewBlocker.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        View fullScreenViewBlocker = findViewById(R.id.loading_blocker);
        fullScreenViewBlocker.setZ(0.0f);
        fullScreenViewBlocker.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
        destroyed = true;
        if (handler != null) {
            // Passing null removes every callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the id before the blank check, so a blank id still replaces the previous one. For id
     * "abc" the URL is the DSD host followed by "/get/3dimg?id=abc", with the id appended as is.
     * The loading blocker is shown before the request.
     */
    public final void loadFaceModel(String itemId) {
        if (destroyed) {
            return;
        }

        this.itemId = itemId;
        if (AppUtils.isBlank(this.itemId)) {
            return;
        }

        String url = ApiUrls.getInstance().getDsdHost() + "/get/3dimg?id=" + this.itemId;
        // The inherited title and busy flag are set before the request starts.
        this.pageTitle = getString(R.string.unexpected_error);
        this.isBusy = true;

        showLoading();

        try {
            JSONObject data = new JSONObject();
            data.put("itemId", this.itemId);

            HttpRequester httpRequester = new HttpRequester();

            // A false return is treated as a failure at once; otherwise the outcome is left to the
            // callback object passed in.
            if (!httpRequester.refreshFaceFile(url, data, new ActivityClickHandler(this, 3))) {
                showError(this.itemId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError(this.itemId);
        }
    }

    /**
     * Does nothing if no camera app resolves the intent or createImageFile returns null, though
     * pendingRequest is still set to 20. Otherwise the camera writes its full-size image through a
     * FileProvider URI whose authority is the package name plus ".provider".
     */
    public final void takePhoto() {
        pendingRequest = 20;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createImageFile(null);
            if (photoFile != null) {
                cameraPhotoPath = photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The grant flags let the camera app write into the provider URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Unofficial hints asking the camera app to open on the front camera.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

                // Request code 0 selects the camera branch of onActivityResult.
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Reads the size from OpenableColumns.SIZE. Above 5 * 1024 * 1024 = 5,242,880 bytes, a centred
     * tip dialog is shown and no crop starts. A null size, a missing column (index -1 makes isNull
     * throw) or any query failure leaves the size at 0 or jumps to the catch, and cropping goes
     * ahead.
     */
    public final void cropImage(Uri sourceUri) {
        try {
            long imageFileSize = 0;

            Cursor cursor = null;

            try {
                cursor = getContentResolver().query(sourceUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int indexSize = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(indexSize)) {
                        imageFileSize = cursor.getLong(indexSize);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            Log.d("####", "selected image file size:" + imageFileSize);

            if (imageFileSize > 5 * 1024 * 1024) {
                AppState.currentStyle = new LoadingState();

                MessageDialog messageDialog = MessageDialog.show(
                        getString(R.string.tip),
                        getString(R.string.upload_image_size_tip),
                        getString(R.string.ok)
                );

                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.gravity = Gravity.CENTER_VERTICAL;

                messageDialog.setMessageStyle(dialogStyle);

                return;
            }
        } catch (Exception ex) {
        }

        File imagesDir = AppUtils.getImagesDir();
        File file = new File(imagesDir, sourcePhotoName);
        // Clearing the old output keeps the crop branch from decoding a file left by an earlier
        // run.
        AppUtils.deleteFileIfExists(file);

        Uri destinationUri = Uri.fromFile(file);

        Bundle bundle = new Bundle();
        // The gesture array and hidden bottom controls go in under UCrop's full key strings and
        // are merged into the crop extras below.
        bundle.putIntArray(
                "com.yalantis.ucrop.AllowedGestures",
                new int[]{
                        UCropActivity.SCALE,
                        UCropActivity.NONE,
                        UCropActivity.SCALE
                }
        );

        bundle.putBoolean(
                "com.yalantis.ucrop.HideBottomControls", true
        );

        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri);
        b.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri);
        // Fixes a 1:1 aspect ratio and caps the output at 1600 x 1600 pixels.
        b.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1.0f);
        b.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1.0f);
        b.putInt(UCrop.EXTRA_MAX_SIZE_X, 1600);
        b.putInt(UCrop.EXTRA_MAX_SIZE_Y, 1600);
        b.putAll(bundle);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(b);
        // UCrop.REQUEST_CROP routes the result to the crop branch of onActivityResult.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            Bitmap originalBitmap = BitmapFactory.decodeFile(cameraPhotoPath);

            if (originalBitmap != null) {
                // Only camera output is rotated by its EXIF data; the picked-image branch skips
                // this step.
                Bitmap selectedBitmap = AppUtils.rotateBitmapByExif(originalBitmap, cameraPhotoPath);
                if (selectedBitmap == null) {
                    return;
                }

                boolean result = AppUtils.saveBitmapWithFormat(
                        selectedBitmap,
                        "temp_source_photo.jpg",
                        Bitmap.CompressFormat.JPEG
                );

                if (result) {
                    File tempImageFile = AppUtils.getImageFile("temp_source_photo.jpg");
                    Uri sourceUri = Uri.fromFile(tempImageFile);
                    try {
                        File tempFile = FileUtils.resizeImage(this, sourceUri, 2048);
                        cropImage(Uri.fromFile(tempFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // A picked-image result without an intent carries no URI and is dropped.
            if (data == null) {
                return;
            }

            Uri sourceUri = data.getData();
            try {
                Bitmap selectedBitmap = FileUtils.decodeBitmap(this, sourceUri);
                if (selectedBitmap != null) {
                    boolean result = AppUtils.saveBitmapWithFormat(
                            selectedBitmap,
                            "temp_source_photo.jpg",
                            Bitmap.CompressFormat.JPEG
                    );
                    if (result) {
                        File tempImageFile = AppUtils.getImageFile("temp_source_photo.jpg");
                        Uri sourceUri2 = Uri.fromFile(tempImageFile);
                        try {
                            File tempFile = FileUtils.resizeImage(this, sourceUri2, 2048);
                            cropImage(Uri.fromFile(tempFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A separate if, reached only for the crop request code. resultUri is read, but the bitmap
        // is decoded from the fixed sourcePhotoName file, and any open or decode failure is
        // swallowed so nothing is processed.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

            File targetFile = AppUtils.getImagesDir();
            File cropFile = new File(targetFile, sourcePhotoName);

            try (FileInputStream cropStream = new FileInputStream(cropFile)) {
                Bitmap selectedBitmap = BitmapFactory.decodeStream(cropStream);
                if (selectedBitmap != null) {
                    processBitmap(selectedBitmap);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Wraps the cropped bitmap, runs the client built from ImageTransformParams(1, 1, 1) on it,
     * and registers a success listener that runs on ThreadExecutors.mainThread and holds the
     * bitmap, plus a failure handler bound to this activity.
     */
    public final void processBitmap(Bitmap selectedBitmap) {
        BitmapSource image = BitmapSource.fromBitmap(selectedBitmap);

        ImageTransformParams options = new ImageTransformParams(1, 1, 1);

        ImageTask t = ImageProcessing.getClient(options).process(image);

        InstallAndUploadCallback
                onSuccessListener = new InstallAndUploadCallback(this, selectedBitmap, 6);

        t
                .addOnSuccessListener(ThreadExecutors.mainThread, onSuccessListener);
        t.addOnFailureListener(new ActionHandler(25, this));
    }
}
