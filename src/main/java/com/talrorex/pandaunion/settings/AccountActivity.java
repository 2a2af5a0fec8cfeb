/*
 * Runs the account settings screen: it binds each setting row and button to its click handler,
 * fetches the user's account data when created and again on restart, and draws the rows from the
 * returned JSON in refreshItems. It also runs the avatar flow. A camera shot (request 0) or album
 * pick (request 1) is saved as a temporary JPEG, compressed with a 2048 limit, size-checked,
 * cropped square by uCrop to at most 1024 pixels, then sent as a multipart PUT. Two flags keep
 * requests from overlapping: isBusy guards the user fetch and uploading guards the upload.
 * capturedImagePath carries the camera file path into onActivityResult, and sourcePhotoName names
 * both the crop output and the upload input.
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
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.callback.ConfigStore;

import app.style.DialogStyle;

import java.io.File;
import java.io.IOException;

import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.ScrollAlphaListener;

import app.clinic.model.SessionManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.AccountUpdateTask;
import app.settings.handlers.AccountCallback;
import app.settings.handlers.HeadImageClickListener;
import app.settings.handlers.UsernameClickListener;
import app.settings.handlers.PhoneSettingClickListener;
import app.settings.handlers.AccountEmailClickListener;
import app.settings.handlers.PasswordClickListener;
import app.settings.handlers.RegionClickListener;
import app.settings.handlers.LogoutClickListener;
import app.settings.handlers.DeleteAccountClickListener;

import app.support.AppColors;
import app.support.StringCallback;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.ImageLoader;
import app.support.HttpRequester;
import app.support.ResponseHandler2;

import files.FileUtils;

import app.state.AppState;

import app.dialog.MessageDialog;

import compat.DrawableLoader;
import compat.ResourceHolder;

import app.versioning.ActionHandler;

public class AccountActivity extends BaseActivity {
    public ImageView headImage;

    public SettingItemLayout usernameItem = null;
    public SettingItemLayout phoneItem = null;
    public SettingItemLayout emailItem = null;
    public SettingItemLayout passwordItem = null;
    public  SettingItemLayout regionItem = null;

    /**
     * Fixed file name in the images directory: cropImage writes the cropped avatar here and the
     * crop-result branch uploads this same file.
     */
    public final String sourcePhotoName = "source_photo.jpg";
    /**
     * Set by openCamera just before the camera intent starts; the request-0 branch of
     * onActivityResult decodes the photo from this path.
     */
    public String capturedImagePath = "";
    /**
     * True while an avatar upload is pending; a crop result that arrives while it is set is
     * ignored.
     */
    public Boolean uploading = false;

    /**
     * Account JSON read by refreshItems through the keys phone, phoneConfirmed, email,
     * emailConfirmed, city, area and country; while it is null, refreshItems does nothing.
     */
    public JSONObject userInfo = null;
    public boolean phoneVerified = false;
    public boolean emailConfirmed = false;
    public String lastText = null;
    public Boolean initialFlag = false;

    @Override
    public final void
    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        permissionCallback = new ActionHandler(16, this);

        headImage = findViewById(R.id.head_image);
        headImage.setOnClickListener(new HeadImageClickListener(this));

        usernameItem = findViewById(R.id.setting_item_username);
        if (usernameItem != null) {
            usernameItem.setOnClickListener(new UsernameClickListener(this));
        }

        // The phone row is hidden only when a region is set and it is not "cn": region "us" hides
        // it, while a blank region leaves it visible.
        phoneItem = findViewById(R.id.setting_item_phonenumber);
        String region = ConfigStore.getRegion();
        if (!AppUtils.isBlank(region) && !region.equals("cn")) {
            phoneItem.setVisibility(View.GONE);
        }

        if (phoneItem != null) {
            phoneItem.setOnClickListener(new PhoneSettingClickListener(this));
        }

        emailItem = findViewById(R.id.setting_item_email);
        if (emailItem != null) {
            emailItem.setOnClickListener(new AccountEmailClickListener(this));
        }

        passwordItem = findViewById(R.id.setting_item_password);
        if (passwordItem != null) {
            passwordItem.setOnClickListener(new PasswordClickListener(this));
        }

        regionItem = findViewById(R.id.setting_item_region);
        if (regionItem != null) {
            regionItem.setOnClickListener(new RegionClickListener(this));
        }

        Button logoutBtn = findViewById(R.id.btn_logout);
        if (logoutBtn != null) {
            logoutBtn.setOnClickListener(new LogoutClickListener(this));
        }

        Button deleteBtn = findViewById(R.id.btn_delete);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new DeleteAccountClickListener(this));
        }

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(27, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            String title = (String) getString(R.string.account);
            navigationBar.setTitle(title);
            // The title starts at alpha 0; the ScrollAlphaListener attached below is given this
            // activity.
            navigationBar.setTitleAlpha(0);
        }

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new ScrollAlphaListener(this, 1));

        // onRestart calls this too, so the rows are fetched again each time the screen comes back
        // to the foreground.
        loadUserInfo();
    }

    @Override
    public final void
    onDestroy() { super.onDestroy(); }

    @Override
    public final void
    onRestart()
    {
        super.onRestart();
        Log.d("####", "AccountActivity - onRestart");
        loadUserInfo();
    }

    /**
     * Starts an asynchronous fetch of the account data. It stops early with a toast when offline,
     * or silently while a fetch is already running (isBusy). Otherwise it sets isBusy and shows
     * the loading view before sending a GET, whose response goes to AccountCallback with code 0.
     */
    public final void
    loadUserInfo()
    {
        AppUtils appUtils = AppUtils.getInstance();
        if (!appUtils.isNetworkConnected()) {
            appUtils.showNoInternetToast();
            return;
        }

        if (isBusy) return;

        isBusy = true;
        showLoading();

        ApiUrls apiUrls = ApiUrls.getInstance();
        String url = apiUrls.getUserUrl();
        // The generic error text is stored in pageTitle before the request is sent.
        pageTitle = (String) getString(R.string.unexpected_error);

        HttpRequester requester = new HttpRequester();
        // A false return means the GET was never started, so isBusy is cleared here and
        // AccountUpdateTask with code 2 is posted to the UI thread.
        if (!requester.get(url, new AccountCallback(this, 0))) {
            isBusy = false;
            runOnUiThread(new AccountUpdateTask(this, 2));
        }
    }

    @Override
    public final void
    onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles three request codes: 0 (camera), 1 (album) and UCrop.REQUEST_CROP. Both image
        // sources end in the same steps (save as temp_source_photo.jpg, compress, cropImage), and
        // any null bitmap or failed save ends the flow without a message.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // photo taken with the camera -> save -> compress -> crop
                Bitmap bitmap;
                // Reads the file the camera wrote to capturedImagePath; a null result means no
                // usable image was written, and nothing happens.
                bitmap = BitmapFactory.decodeFile(capturedImagePath);
                if (bitmap != null) {
                    // Applies the EXIF orientation so the cropper gets the photo upright; if
                    // rotation yields null, the flow stops.
                    bitmap = AppUtils.rotateBitmapByExif(bitmap, capturedImagePath);
                    if (bitmap == null) return;
                    String filename = "temp_source_photo.jpg";
                    Boolean saved = AppUtils.saveBitmapWithFormat(bitmap, filename, Bitmap.CompressFormat.JPEG);
                    if (saved) {
                        File file = AppUtils.getImageFile(filename);
                        Uri uri = Uri.fromFile(file);
                        try {
                            // Compression failure is only logged, so the crop screen never opens
                            // for this photo.
                            Uri compressed = Uri.fromFile(FileUtils.compressImage(this, uri, 2048));
                            cropImage(compressed);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 1) {
                // selected image from system album
                if (data == null) return;
                // The album branch returns when data is null; otherwise the picked image's URI
                // comes from the result intent.
                Uri inputUri = data.getData();
                try {
                    // Unlike the camera branch, no EXIF rotation is applied before saving.
                    Bitmap bitmap = FileUtils.decodeUri(this, inputUri);
                    if (bitmap != null) {
                        String filename = "temp_source_photo.jpg";
                        Boolean saved = AppUtils.saveBitmapWithFormat(bitmap, filename, Bitmap.CompressFormat.JPEG);
                        if (saved) {
                            File file = AppUtils.getImageFile(filename);
                            Uri uri = Uri.fromFile(file);
                            try {
                                Uri compressed = Uri.fromFile(FileUtils.compressImage(this, uri, 2048));
                                cropImage(compressed);
                            }    catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }    catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Checked separately from the branches above: this is the crop result, and the upload
        // reads the crop output file and stops if it is missing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            AppUtils appUtils = AppUtils.getInstance();
            if (!appUtils.isNetworkConnected()) {
                appUtils.showNoInternetToast();
                return;
            }

            // A second crop result during a running upload is dropped rather than queued.
            if (uploading) return;

            Log.d("####", "uploadImage");
            File directory = appUtils.getImagesDir();
            File file = new File(directory, sourcePhotoName);
            if (!file.exists()) return;

            ApiUrls apiUrls = ApiUrls.getInstance();
            String url = apiUrls.getAvatarUrl();

            // Set before any request work; resetUploadState clears it at the end of this method
            // when the upload did not start.
            uploading = true;
            showLoading();
            pageTitle = (String) getString(R.string.unexpected_error);

            // stays false only when the upload could not be started at all
            boolean success = false;
            HttpRequester requester = new HttpRequester();
            AccountCallback callback = new AccountCallback(this, 1);
            // An empty avatar URL skips the request, leaving success false so the state is reset
            // below.
            if (url.length() != 0 && file.exists()) {
                success = true;
                // ResponseHandler2 receives this requester, whose textCallback is the
                // AccountCallback with code 1, and the url set on it.
                requester.textCallback = callback;
                requester.url = url;
                Log.d("#### Request", "Upload head image: " + url);

                try {
                    OkHttpClient client = new OkHttpClient();
                    // One form part named "image" carries the JPEG under its file name; it is sent
                    // as a PUT with the session's Authorization header.
                    RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpeg"));
                    RequestBody postBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("image", file.getName(), fileBody)
                            .build();
                    Request request = new Request.Builder()
                            .url(url)
                            .put(postBody)
                            .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                            .build();
                    Log.d("#### Request", request.method() + " " + request.url());
                    // enqueue returns at once; the response arrives later on an OkHttp worker
                    // thread through ResponseHandler2 with code 0.
                    client.newCall(request).enqueue(new ResponseHandler2(requester, 0));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    StringCallback textCallback = requester.textCallback;
                    if (textCallback != null) {
                        textCallback.onFailure("");
                    }
                }
            }

            if (!success) resetUploadState();
        }
    }

    /**
     * Fills every row from userInfo and SessionManager and requests the avatar through
     * ImageLoadListener (code 2) when accountKeyPrefix is not blank. Each row gets an icon, a
     * title and a subtitle, and the phone and email rows also get a status icon.
     */
    public final void
    refreshItems()
    {
        if (userInfo == null) return;

        String imagePrefix = SessionManager.getInstance().accountKeyPrefix;
        if (!AppUtils.isBlank(imagePrefix)) {
            ImageLoadListener imageLoadListener = new ImageLoadListener(2, this);
            ImageLoader.getInstance().loadUserImage(imagePrefix, imageLoadListener);
        }

        Drawable drawable;
        if (usernameItem != null) {
            Object lock = ResourceHolder.lock;
            drawable = DrawableLoader.getDrawable(this, R.drawable.user3);
            usernameItem.iconView.setImageDrawable(drawable);
            usernameItem.titleView.setText((String) getString(R.string.username));
            // The username subtitle comes from SessionManager.pendingEmail, not from userInfo.
            usernameItem.subtitleView.setText(SessionManager.getInstance().pendingEmail);
        }

        if (phoneItem != null) {
            Object lock = ResourceHolder.lock;
            drawable = DrawableLoader.getDrawable(this, R.drawable.phone);
            phoneItem.iconView.setImageDrawable(drawable);
            phoneItem.titleView.setText((String) getString(R.string.phone_number));
            String phone = "";
            int iconId = -1;
            // If "phone" is missing, getString throws and the row shows "" with no status icon. If
            // only "phoneConfirmed" is missing, the number is shown and iconId stays -1, so again
            // no status icon.
            try {
                phone = userInfo.getString("phone");
                if (!AppUtils.isBlank(phone)) {
                    // A non-blank number gets checked when phoneConfirmed is true and warning when
                    // it is false.
                    iconId = (userInfo.getBoolean("phoneConfirmed")) ? R.drawable.checked : R.drawable.warning;
                } else {
                    phone = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The shown phone text is mirrored into SessionManager.caseFilterType, as "" when
            // blank or missing.
            SessionManager.getInstance().caseFilterType = phone.toString();
            phoneItem.subtitleView.setText(phone);
            // -1 is the "no status icon" value; resource ids are positive, so any chosen icon
            // passes this test.
            if (iconId > 0) {
                drawable = DrawableLoader.getDrawable(this, iconId);
                phoneItem.statusIconView.setImageDrawable(drawable);
            } else {
                phoneItem.statusIconView.setImageDrawable(null);
            }
        }

        if (emailItem != null) {
            Object lock = ResourceHolder.lock;
            drawable = DrawableLoader.getDrawable(this, R.drawable.email);
            emailItem.iconView.setImageDrawable(drawable);
            emailItem.titleView.setText((String) getString(R.string.email));
            String email = "";
            int iconId = -1;
            try {
                email = userInfo.getString("email");
                if (!AppUtils.isBlank(email)) {
                    if (!userInfo.getBoolean("emailConfirmed")) {
                        iconId = R.drawable.warning;
                    } else {
                        String confirmEmail = SessionManager.getInstance().getConfirmEmail();
                        if (!AppUtils.isBlank(confirmEmail) && email.equals(confirmEmail)) {
                            SessionManager.getInstance().clearConfirmEmail();
                        }
                        iconId = R.drawable.checked;
                    }
                } else {
                    email = SessionManager.getInstance().getConfirmEmail();
                    if (!AppUtils.isBlank(email)) {
                        iconId = R.drawable.warning;
                    } else {
                        email = "";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The displayed email, which may be the pending confirm address, is mirrored into
            // SessionManager.caseFilterStatus.
            SessionManager.getInstance().caseFilterStatus = email.toString();
            emailItem.subtitleView.setText(email);
            if (iconId > 0) {
                drawable = DrawableLoader.getDrawable(this, iconId);
                emailItem.statusIconView.setImageDrawable(drawable);
            } else {
                emailItem.statusIconView.setImageDrawable(null);
            }
        }

        if (passwordItem != null) {
            Object lock = ResourceHolder.lock;
            drawable = DrawableLoader.getDrawable(this, R.drawable.password);
            passwordItem.iconView.setImageDrawable(drawable);
            passwordItem.titleView.setText((String) getString(R.string.password));
            // The password is never shown, only a fixed eight-asterisk mask.
            passwordItem.subtitleView.setText("********");
        }

        if (regionItem != null) {
            Object lock = ResourceHolder.lock;
            drawable = DrawableLoader.getDrawable(this, R.drawable.region);
            regionItem.iconView.setImageDrawable(drawable);
            regionItem.titleView.setText((String) getString(R.string.region));
            // Joins city, area and country in that order, each followed by ", ", skipping absent
            // keys. Each present key also writes its value, or "" when blank, to lastContactInfo,
            // notNowAddOrgInfo or caseFilterSource. A JSONException stops the later keys.
            String displayStr = "";
            try {
                if (userInfo.has("city")) {
                    String value = userInfo.getString("city");
                    if (!AppUtils.isBlank(value)) {
                        displayStr += value + ", ";
                        SessionManager.getInstance().lastContactInfo = value;
                    } else {
                        SessionManager.getInstance().lastContactInfo = "";
                    }
                }
                if (userInfo.has("area")) {
                    String value = userInfo.getString("area");
                    if (!AppUtils.isBlank(value)) {
                        displayStr += value + ", ";
                        SessionManager.getInstance().notNowAddOrgInfo = value;
                    } else {
                        SessionManager.getInstance().notNowAddOrgInfo = "";
                    }
                }
                if (userInfo.has("country")) {
                    String value = userInfo.getString("country");
                    if (!AppUtils.isBlank(value)) {
                        displayStr += value + ", ";
                        SessionManager.getInstance().caseFilterSource = value;
                    } else {
                        SessionManager.getInstance().caseFilterSource = "";
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: city "Paris", no area and country "France" give "Paris, France, ", which
            // the trailing-separator trim turns into "Paris, France".
            if (!AppUtils.isBlank(displayStr)) {
                if (displayStr.length() >= 2) {
                    String suffix = displayStr.substring(displayStr.length() - 2);
                    if (suffix.equals(", ")) {
                        displayStr = displayStr.substring(0, displayStr.length() - 2);
                    }
                }
                regionItem.subtitleView.setText(displayStr);
            } else {
                regionItem.subtitleView.setText("");
            }
        }
    }

    /**
     * Does nothing unless some app can handle ACTION_IMAGE_CAPTURE and createImageFile returns a
     * file. The file is shared through FileProvider under the authority packageName + ".provider"
     * with read and write grants, and its path is kept for the request-0 result.
     */
    public final
    void openCamera()
    {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = createImageFile(null);
            if (imageFile != null) {
                capturedImagePath = imageFile.getAbsolutePath();
                Uri imageFileUri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider", imageFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // These two extras ask the camera app for the front camera.
                takePhotoIntent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                takePhotoIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(takePhotoIntent, 0);
            }
        }
    }

    /**
     * Checks the source size, then starts uCrop on it. The size is read from OpenableColumns.SIZE;
     * if the query gives no row or a null size, size stays 0 and the check passes. Any exception
     * during the check is swallowed and cropping goes ahead.
     */
    public final
    void cropImage(Uri sourceUri)
    {
        try {
            long size = 0;
            Cursor cursor = null;
            try {
                ContentResolver c = getContentResolver();
                cursor = c.query(sourceUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(index)) {
                        size = cursor.getLong(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + size);
            // images larger than 5 MB are rejected
            if (size > 5*1024*1024) {
                AppState.current = new LoadingState();
                String title = getString(R.string.tip);
                String message = getString(R.string.upload_image_size_tip);
                String action = getString(R.string.ok);
                MessageDialog dialog = MessageDialog.create(title, message, action);
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.setStyle(style);
                return;
            }
        } catch (Exception e) {
        }

        // prepare output file
        File dirFile = AppUtils.getImagesDir();
        File croppedFile = new File(dirFile, sourcePhotoName);
        // Removing the old output matters because the crop-result branch only checks that this
        // file exists, so a leftover file from an earlier crop would otherwise be uploaded.
        AppUtils.deleteFileIfExists(croppedFile);
        Uri destinationUri = Uri.fromFile(croppedFile);

        Bundle options = new Bundle();
        options.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 1});
        // Hides uCrop's bottom controls; these keys go into the same extras bundle through putAll
        // below.
        options.putBoolean("com.yalantis.ucrop.HideBottomControls", true);
        Intent cropIntent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // A 1:1 aspect ratio and a 1024×1024 maximum make the cropped avatar square and at most
        // 1024 pixels per side.
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1024);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1024);
        bundle.putAll(options);
        cropIntent.setClass(this, UCropActivity.class);
        cropIntent.putExtras(bundle);

        // The result comes back to onActivityResult under UCrop.REQUEST_CROP, which starts the
        // upload.
        startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
    }

    /**
     * Clears the upload guard and posts AccountUpdateTask with code 4 through runOnUiThread, which
     * runs the task on the UI thread even when this is called from a background callback.
     */
    public final
    void resetUploadState()
    {
        uploading = false;
        runOnUiThread(new AccountUpdateTask(AccountActivity.this, 4));
    }
}
