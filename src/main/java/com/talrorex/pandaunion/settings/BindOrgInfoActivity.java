/*
 * Collects organisation details and an identification image, then uploads the image. onCreate
 * wires the form, prefills email and phone from a JSON user record passed in the launching intent,
 * and shows or hides region-specific fields. An image comes either from the camera (takePhoto,
 * request code 0) or as a content Uri (request code 1). onActivityResult turns either one into
 * temp_id_photo.jpg, compresses it and passes the result to uploadSelectedImage. That method
 * checks the size, scales the bitmap, saves it as id_photo.jpg and posts it, while the isUploading
 * flag blocks a second upload until resetUploading clears it.
 */
package com.talrorex.pandaunion.settings;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.callback.ConfigStore;

import app.style.DialogStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.ActivityResponseHandler;
import app.caselist.listeners.ActionClickHandler;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.BindOrgInfoResultTask;
import app.settings.handlers.BindOrgInfoClickListener;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.ApiUrls;

import mlkit.vision.CallbackDispatcher;

import files.FileUtils;

import app.state.AppState;

import app.dialog.MessageDialog;

import app.ui.widgets.ActionMenu;

public class BindOrgInfoActivity extends BaseActivity {
    public ActionMenu pendingRequest = null;
    public Button selectTypeButton = null;
    public EditText orgNameEdit = null;
    public EditText orgEmailEdit = null;
    public EditText orgPhoneEdit = null;
    public EditText orgContactEdit = null;
    public LinearLayout creditCodeGroup = null;
    public EditText creditCodeEdit = null;
    public ImageView uploadedImageView = null;
    
    public final static int defaultCode = 0;
    /**
     * Absolute path of the file the camera app writes into. takePhoto sets it and the request-0
     * result reads it back, so takePhoto must run first.
     */
    public String photoPath = "";
    public final String photoFileName = "id_photo.jpg";
    /**
     * Scaled bitmap of the last image accepted for upload. It is set before the request starts, so
     * it keeps its value even if the upload later fails.
     */
    public Bitmap selectedBitmap = null;
    
    public int pendingCode = -1;
    /**
     * Guards uploadSelectedImage against overlapping uploads. It is a Boolean object, so the
     * constructor initialises it before the check in uploadSelectedImage unboxes it.
     */
    public Boolean isUploading;
    public JSONObject userData;
    
    /**
     * Clears the upload guard, then posts a BindOrgInfoResultTask with code 0 to the UI thread, so
     * it can be called from any thread.
     */
    public final void resetUploading() {
        isUploading = false;
        runOnUiThread(new BindOrgInfoResultTask(this, 0));
    }

    public BindOrgInfoActivity() {
        isUploading = Boolean.valueOf(false);
        userData = null;
    }
    
    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or no file can be created. Otherwise
     * it starts the camera with request code 0.
     */
    public final void takePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = createImageFile("temp_id_photo");
            if (imageFile != null) {
                photoPath = imageFile.getAbsolutePath();
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared for the app or getUriForFile fails.
                Uri photoUri = FileProvider.getUriForFile(this, (getApplicationContext().getPackageName() + ".provider"), imageFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The camera app gets write and read access only to this Uri, because it stores
                // the full-size photo there instead of returning it in the result intent.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(captureIntent, 0);
            }
        }
    }
    
    /**
     * Returns at once while an upload is running. Each local failure (size, decode, scale, save,
     * missing file) ends the method silently before the flag is set.
     */
    public final void uploadSelectedImage(Uri imageUri) {
        if (isUploading) {
            return;
        }
        Bitmap bitmap2 = null;
        
        try {
            // Stays 0 when the provider returns no row or a null size, so an image of unknown size
            // passes the 5 MiB check.
            long imageFileSize = 0L;
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(imageUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(sizeIndex)) {
                        imageFileSize = cursor.getLong(sizeIndex);
                    }
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
    
            Log.d("####", "selected image file size:" + imageFileSize);
            // 5242880 is 5 × 1024 × 1024, which is 5 MiB. A 6,000,000-byte image returns here
            // after a tip dialog is built, and no upload starts.
            if (imageFileSize > 5242880L) {
                AppState.loadingState = new LoadingState();
                MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.tip), getString(R.string.upload_image_size_tip), getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.textGravity = 16;
                messageDialog.setStyle(dialogStyle);
                return;
            }
            
            InputStream inputStream = getContentResolver().openInputStream(imageUri);
            // A null stream or undecodable data gives a null bitmap, and an I/O error goes to the
            // catch. Either way bitmap2 stays null and the method returns below.
            Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            bitmap2 = bitmap1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap2 == null) {
            return;
        }
        
        Bitmap scaledBitmap = AppUtils.scaleBitmapDown(bitmap2);
        if (scaledBitmap == null) {
            return;
        }
        selectedBitmap = scaledBitmap;
        // The scaled bitmap overwrites id_photo.jpg. That is the file actually uploaded, not the
        // Uri passed in.
        boolean success = AppUtils.saveBitmapWithFormat(scaledBitmap, photoFileName, Bitmap.CompressFormat.JPEG);
        if (!success) {
            return;
        }
        File imageFile = AppUtils.getImageFile(photoFileName);
        if (!imageFile.exists()) {
            return;
        }
        Log.d("####", "upload Image");
        // Set only after every local step succeeds, so the early returns above never leave the
        // flag stuck.
        isUploading = Boolean.valueOf(true);
        showLoading();
        ApiUrls apiUrls = ApiUrls.getInstance();
        String url = apiUrls.getClinicIdentificationUrl();
        pageTitle = getString(R.string.unexpected_error);
        
        HttpRequester httpRequester = new HttpRequester();
        ActivityResponseHandler responseHandler = new ActivityResponseHandler(this, imageFile, 3);
        // A false return means the request did not start, so the flag is cleared here. On true the
        // flag is still set when this method returns.
        boolean ret = httpRequester.uploadReplyImage(url, imageFile, responseHandler);
        if (ret == false) {
            resetUploading();
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Bitmap originBitmap = BitmapFactory.decodeFile(photoPath);
                if (originBitmap == null) {
                    return;
                }
                // The photo is rotated according to its EXIF orientation before saving, so the
                // uploaded image is upright.
                Bitmap rotatedBitmap = AppUtils.rotateBitmapByExif(originBitmap, photoPath);
                if (rotatedBitmap == null) {
                    return;
                }
                boolean saveOK = AppUtils.saveBitmapWithFormat(rotatedBitmap, "temp_id_photo.jpg", Bitmap.CompressFormat.JPEG);
                if (saveOK == false) {
                    return;
                }
                File imageFile = AppUtils.getImageFile("temp_id_photo.jpg");
                Uri imageUri = Uri.fromFile(imageFile);
                try {
                    // compressImageFile returns a new file, and its file Uri is what
                    // uploadSelectedImage queries for size and decodes.
                    File compressedFile = FileUtils.compressImageFile(BindOrgInfoActivity.this, imageUri, 1024);
                    Uri compressedUri = Uri.fromFile(compressedFile);
                    uploadSelectedImage(compressedUri);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1) {
                // A picked-image result without an intent has no Uri to read, so it is ignored.
                if (data == null) {
                    return;
                }
                Uri pickedUri = data.getData();
                try {
                    Bitmap bitmap = FileUtils.loadBitmapFromUri(this, pickedUri);
                    if (bitmap != null) {
                        boolean saveOK = AppUtils.saveBitmapWithFormat(bitmap, "temp_id_photo.jpg", Bitmap.CompressFormat.JPEG);
                        if (saveOK) {
                            File imageFile = AppUtils.getImageFile("temp_id_photo.jpg");
                            Uri imageUri = Uri.fromFile(imageFile);
                            try {
                                File compressedFile = FileUtils.compressImageFile(BindOrgInfoActivity.this, imageUri, 1024);
                                Uri compressedUri = Uri.fromFile(compressedFile);
                                uploadSelectedImage(compressedUri);
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Result of the crop screen
        if (resultCode == RESULT_OK && requestCode == 69) {
            final Uri imageUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            File imagesDir = AppUtils.getImagesDir();
            File croppedImageFile = new File(imagesDir, photoFileName);
            try (FileInputStream fileInputStream = new FileInputStream(croppedImageFile)) {
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.activity_bind_org_info);
        
        // Looked up before the region check because the branch for regions other than cn hides it.
        creditCodeGroup = (LinearLayout)findViewById(R.id.credit_code_group);
        String region = ConfigStore.getRegion();
        // A blank region skips both branches. The credit-code group then stays visible and the
        // identification view gets no click listener.
        if (AppUtils.isBlank(region) == false) {
            if (region.equals("cn")) {
                View identificationGroup = (LinearLayout)findViewById(R.id.identification);
                if (identificationGroup != null) {
                    ActionClickHandler actionClickHandler = new ActionClickHandler(this, 1);
                    identificationGroup.setOnClickListener(actionClickHandler);
                }
            }
            else {
                creditCodeGroup.setVisibility(View.GONE);
            }
        }
        
        creditCodeEdit = (EditText) findViewById(R.id.credit_code_edit);
        
        uploadedImageView = (ImageView) findViewById(R.id.uploaded_iv);
        
        Drawable newIcon = AppUtils.getTintedDrawable(this, R.drawable.add_item, AppColors.separatorColor);
        uploadedImageView.setImageDrawable(newIcon);
    
        permissionCallback = new CallbackDispatcher(16, this);
    
        // The user record arrives as a JSON string extra. If it is absent, blank or malformed,
        // userData stays null and neither field is prefilled.
        String userDataJson = getIntent().getStringExtra("user_data_json_key");
        if (AppUtils.isBlank(userDataJson) == false) {
            try {
                userData = new JSONObject(userDataJson);
            } catch (JSONException e) {
            }
        }
    
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if(navigationBar != null ){
            navigationBar.setup(new NavigationRequestCallback(28, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            String addOrgInfoText = getString(R.string.add_org_info);
            navigationBar.setTitle(addOrgInfoText);
        }
    
        selectTypeButton = (Button)findViewById(R.id.btn_select_type);
        if (selectTypeButton != null) {
            int selectCode = 17;
            View.OnClickListener selectTypeClickListener = new ClickDispatcher2(selectCode, this);
            selectTypeButton.setOnClickListener(selectTypeClickListener);
        }
    
        orgNameEdit = (EditText) findViewById(R.id.org_name_edit);
        
        orgEmailEdit = (EditText) findViewById(R.id.org_email_edit);
        
        orgPhoneEdit = (EditText) findViewById(R.id.org_phone_number_edit);
        
        // Both prefill steps share one try block, so a JSONException while reading email also
        // skips the phone step.
        try {
            if (userData != null) {
                if (userData.has("email")) {
                    String usernameValue = userData.getString("email");
                    if (AppUtils.isBlank(usernameValue) == false) {
                        orgEmailEdit.setText(usernameValue);
                    }
                }
            }
            if (userData != null) {
                if (userData.has("phone")) {
                    String realNameValue = userData.getString("phone");
                    if (AppUtils.isBlank(realNameValue) == false) {
                        orgPhoneEdit.setText(realNameValue);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        orgContactEdit = (EditText) findViewById(R.id.org_contact_edit);
        
        Button submitButton = (Button)findViewById(R.id.btn_submit);
        if (submitButton != null) {
            View.OnClickListener submitClickListener = new BindOrgInfoClickListener(this);
            submitButton.setOnClickListener(submitClickListener);
        }
        
        TextView tipText = (TextView) findViewById(R.id.tip);
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
