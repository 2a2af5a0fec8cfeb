/*
 * Lets the user change an organization's credit code and attach an identification photo, taken
 * with the camera or picked from storage, which is then uploaded to the clinic identification
 * endpoint. onCreate reads the organization JSON from the intent, sets up the navigation bar,
 * submit button and identification button, and prefills the edit field from SessionManager. Both
 * photo sources come back through onActivityResult, which writes a temporary JPEG, compresses it
 * and passes its file URI to uploadSelectedImage. That method checks the size, scales and saves
 * the image as photoFileName, then posts it, with the uploading flag blocking a second start while
 * it is set.
 */
package com.talrorex.pandaunion.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.callback.CallbackDispatcher;

import app.style.DialogStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ActivityResponseHandler;
import app.caselist.listeners.ActionClickHandler;

import app.clinic.model.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.CreditCodeDialogRunnable;
import app.settings.handlers.CreditCodeSubmitListener;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.ApiUrls;

import files.FileUtils;

import app.state.AppState;

import app.dialog.MessageDialog;

public class ChangeOrgCreditCodeActivity extends BaseActivity
{
    public static final int NO_VALUE = 0;

    /**
     * Parsed from the "org_data_json_key" intent extra in onCreate; stays null when the extra is
     * missing, blank or not valid JSON.
     */
    public JSONObject orgData = null;

    //region Views
    public EditText creditCodeEdit = null;
    public ImageView uploadedImageView = null;
    //endregion

    //region Take Photo
    public String capturedImagePath = "";
    /**
     * Final name of the scaled image that uploadSelectedImage saves and then reads back as the
     * upload file; "temp_id_photo.jpg" in onActivityResult is only the intermediate copy.
     */
    public final String photoFileName = "id_photo.jpg";
    //endregion

    //region Select Photo
    public Bitmap photoBitmap = null;

    /**
     * While true, uploadSelectedImage returns at once, so a second result arriving during an
     * upload cannot start another request; it is cleared here only when the request fails to
     * start.
     */
    public boolean uploading = false;
    //endregion

    //region Photo Proc
    public final void takePhoto()
    {
        // The request code 0 passed to startActivityForResult below is the one onActivityResult
        // treats as a camera result.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) == null)
        {
            // With no camera app able to handle the intent, the method returns without any
            // message.
            return;
        }

        // Create the File where the photo should go
        File photoFile = createImageFile("temp_id_photo");

        if (photoFile == null)
        {
            return;
        }

        // Kept in a field because the camera app writes into this file and onActivityResult
        // decodes it from capturedImagePath; the result intent is not used for the camera case.
        capturedImagePath = photoFile.getAbsolutePath();

        // Continue only if the File was successfully created
        Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The grant flags let the camera app write the photo to, and read, the content URI that
        // points into this app's storage.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePictureIntent, 0);
    }

    /**
     * Gets the size from the content resolver, rejects files over 5 MiB with a tip dialog, decodes
     * and scales the bitmap, saves it as photoFileName and uploads that file; every failure before
     * the request returns quietly.
     */
    public final void uploadSelectedImage(Uri imageUri)
    {
        if (uploading)
        {
            return;
        }

        Bitmap selectedBitmap = null;
        try
        {
            long fileSize = 0;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            try
            {
                cursor = contentResolver.query(imageUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(sizeIndex))
                    {
                        // When the provider reports no size, fileSize stays 0 and the size check
                        // below passes.
                        fileSize = cursor.getLong(sizeIndex);
                    }
                }
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + fileSize);
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a 6,000,000-byte image resets
            // AppState.loadingState, shows the tip and stops here.
            if (fileSize > 5 * 1024 * 1024)
            {
                AppState.loadingState = new LoadingState();
                MessageDialog dialogView = MessageDialog.show(getString(R.string.tip), getString(R.string.upload_image_size_tip), getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialogView.setStyle(style);
                return;
            }

            // Any exception from the query or decoding is caught below, leaving selectedBitmap
            // null, so the method then returns without uploading.
            InputStream input = this.getContentResolver().openInputStream(imageUri);
            selectedBitmap = BitmapFactory.decodeStream(input);
            if (input != null)
            {
                input.close();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (selectedBitmap == null)
        {
            return;
        }


        Bitmap finalBitmap = AppUtils.scaleBitmapDown(selectedBitmap);
        if (finalBitmap == null)
            return;

        // Stored before the save and upload, so photoBitmap holds the scaled image even when a
        // later step fails.
        this.photoBitmap = finalBitmap;

        // Each call overwrites the same photoFileName, so only the most recent image is on disk.
        boolean ok = AppUtils.saveBitmapWithFormat(finalBitmap, photoFileName, Bitmap.CompressFormat.JPEG);
        if (!ok)
        {
            return;
        }

        File file = AppUtils.getImageFile(photoFileName);
        if (!file.exists())
        {
            return;
        }

        Log.d("####", "upload Image");

        // Set before the request starts so a call made during the request returns early.
        uploading = true;
        showLoading();
        String url = ApiUrls.getInstance().getClinicIdentificationUrl();
        // The generic error text is placed in pageTitle before the request is attempted.
        pageTitle = getString(R.string.unexpected_error);
        // The response goes to ActivityResponseHandler with this activity and the uploaded file; a
        // false return means no request was started.
        boolean requested = new HttpRequester().uploadReplyImage(url, file, new ActivityResponseHandler(this, file, 5));
        if (!requested)
        {
            // Cleared so the user can try again, and the dialog runnable is posted to the UI
            // thread.
            uploading = false;
            runOnUiThread(new CreditCodeDialogRunnable(this, 0));
        }
    }
    //endregion


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result from takePhoto: decodes the full file, applies its EXIF rotation to the
        // pixels, saves a temporary JPEG, compresses it with a 1024 argument and uploads the
        // compressed file's URI.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(capturedImagePath);
            if (bitmap == null)    return;

            bitmap = AppUtils.rotateBitmapByExif(bitmap, capturedImagePath);
            if (bitmap == null)    return;

            // The same temporary name is used by both branches and is overwritten each time.
            String tempFileName = "temp_id_photo.jpg";
            if (!AppUtils.saveBitmapWithFormat(bitmap, tempFileName, Bitmap.CompressFormat.JPEG))
            {
                return;
            }

            File tempFile = AppUtils.getImageFile(tempFileName);

            Uri uri = Uri.fromFile(tempFile);

            try
            {
                uploadSelectedImage(Uri.fromFile(FileUtils.compressImage(this, uri, 1024)));
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // A picked image arrives as data.getData(); with no intent there is nothing to load.
            if (data == null)
            {
                return;
            }


            Uri imageUri = data.getData();
            try
            {
                // Unlike the camera branch, this path applies no EXIF rotation before saving.
                Bitmap bitmap = FileUtils.decodeUri(this, imageUri);
                if (bitmap == null)
                    return;

                String tempFileName = "temp_id_photo.jpg";
                boolean ok = AppUtils.saveBitmapWithFormat(bitmap, tempFileName, Bitmap.CompressFormat.JPEG);
                if (!ok)
                {
                    return;
                }

                File tempFile = AppUtils.getImageFile(tempFileName);

                Uri uri = Uri.fromFile(tempFile);
                try
                {
                    uploadSelectedImage(Uri.fromFile(FileUtils.compressImage(this, uri, 1024)));
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        // Result of the crop screen
        if (resultCode == Activity.RESULT_OK && requestCode == 69)
        {
            Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            File cameraFilePath = AppUtils.getImagesDir();
            File mImagePath = new File(cameraFilePath, photoFileName);
            try
            {
                try (FileInputStream fis = new FileInputStream(mImagePath))
                {
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                }
            } catch (Exception e)
            {
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_org_credit_code);

        String json = getIntent().getStringExtra("org_data_json_key");
        // A blank extra skips parsing; a JSONException is swallowed and leaves orgData null.
        if (!AppUtils.isBlank(json))
        {
            try
            {
                orgData = new JSONObject(json);
            } catch (JSONException ignored)
            {
            }
        }

        permissionCallback = new CallbackDispatcher(15, this)::n;

        //region Navigation Bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null)
        {
            navigationBar.setup(new ActivityClickHandler(this, 2));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.change_credit_code));
        }
        //endregion

        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new CreditCodeSubmitListener(this));
        }

        TextView tipLabel = findViewById(R.id.tip);


        creditCodeEdit = findViewById(R.id.main_edit);
        if (creditCodeEdit != null)
        {
            SessionManager sessionManager = SessionManager.getInstance();
            // The field opens with SessionManager.cachedRegion as it stands when the screen is
            // created.
            creditCodeEdit.setText(sessionManager.cachedRegion);
        }


        LinearLayout btnLayout = findViewById(R.id.identification);
        if (btnLayout != null)
        {
            // The identification layout is the tappable area for adding a photo, handled by
            // ActionClickHandler with code 2.
            btnLayout.setOnClickListener(new ActionClickHandler(this, 2));
        }

        // Not null-checked like the other views, so the layout must contain R.id.uploaded_iv or
        // the next call throws.
        uploadedImageView = findViewById(R.id.uploaded_iv);

        // A tinted add_item icon fills the image view until an image is shown.
        Drawable icon = AppUtils.getTintedDrawable(this, R.drawable.add_item, AppColors.separatorColor);
        uploadedImageView.setImageDrawable(icon);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
