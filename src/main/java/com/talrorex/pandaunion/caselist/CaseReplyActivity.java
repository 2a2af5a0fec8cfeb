/*
 * Shows the reply thread of one case. onCreate reads the case JSON from the intent and finishes
 * when it has no id. It then sets up the navigation bar, a web preview and the reply list,
 * requests the first page of replies and starts a 10-second poll timer. Replies arrive through
 * callback objects that receive this activity; parseNewReplies filters incoming JSON against the
 * replies list, and sortAndRefresh orders and redraws it. Photos from the camera or from request
 * code 1 are saved, compressed and passed to handleSelectedImage for cropping, and a request code
 * 69 result triggers uploadImage. The deleting, uploading and inherited isBusy flags block a
 * second request of the same kind while one is in flight.
 */
package com.talrorex.pandaunion.caselist;

import app.versioning.ActionHandler;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.appcompat.widget.ScreenFocusHandler;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.caselist.listeners.DelayedActionTask;
import app.common.UrlBuilder;

import app.callback.ConfigStore;

import app.dialog.MessageDialog;

import files.FileUtils;

import app.caselist.listeners.ActionClickHandler;
import app.caselist.listeners.ActivityResponseHandler;
import app.caselist.listeners.CaseListRefreshHandler;
import app.caselist.listeners.CaseReplyBitmapCallback;
import app.caselist.listeners.CaseReplyRefreshTask;
import app.caselist.listeners.CaseReplyUiTask;
import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.MultiTypeAdapter;
import app.caselist.listeners.MultiWebViewClient;
import app.caselist.listeners.RecordsCallback;
import app.caselist.listeners.ReplyCallback;
import app.caselist.listeners.ReplyScrollListener;
import app.caselist.listeners.SendReplyClickListener;

import header.RefreshHeaderStyle;

import helpers.ListComparator;
import app.format.StringFormat;

import imagecrop.ImageCropper;

import app.clinic.model.CaseRecord;
import app.clinic.model.CaseReply;
import app.clinic.model.SessionManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.style.DialogStyle;

import app.support.Analytics;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.CaseReplyDbHelper;
import app.support.HttpRequester;
import app.support.ImageLoader;
import app.support.ResponseHandler2;
import app.support.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseReplyActivity extends BaseActivity {
    /**
     * Request code that openCamera passes to startActivityForResult and onActivityResult matches;
     * request codes 1 and 69 are handled there as plain literals.
     */
    public static final int REQUEST_CAMERA = 0;
    public JSONObject caseData = null;
    public String caseId = "";
    public FrameLayout previewArea;
    /**
     * Absolute path of the file handed to the camera app as its output; set in openCamera and
     * decoded in onActivityResult, so it must still hold that path when the result arrives.
     */
    public String photoPath = "";
    /**
     * Name of the file in the images directory that uploadImage sends and that the request code 69
     * branch checks before uploading.
     */
    public final String photoFileName = "reply_photo.jpg";
    /**
     * True while a delete request is in flight; deleteReply returns early while it is set, and
     * resetDeleteState clears it.
     */
    public boolean deleting = false;
    /**
     * True while an upload is in flight; uploadImage returns early while it is set, and
     * resetUploadState clears it.
     */
    public boolean uploading = false;
    public boolean initialScrollDone = false;
    public boolean loadingMore = false;
    public int pageIndex = 1;
    /**
     * Raw list whose elements are cast back to CaseReply when read, so only CaseReply objects may
     * be added to it.
     */
    public final ArrayList replies = new ArrayList<CaseReply>();
    public MultiTypeAdapter adapter;
    public Boolean compressed = false;
    public RecyclerView replyList;
    public WebView webView = null;
    public CaseReplyInputLayout inputLayout;
    public int loadState = 0;
    public RefreshLayout refreshLayout;
    /**
     * The single polling timer; onCreate cancels any existing one before creating a new one, and
     * onDestroy cancels it so the task stops firing.
     */
    public Timer pollTimer = null;


    /**
     * Builds a CaseReply from each array item and keeps those whose id is not already in replies.
     * With replies holding ids a and b and an array of b and c, only c is returned. Ids are
     * checked only against replies, so an id that appears twice in the array is returned twice. A
     * JSONException ends the loop and the items gathered so far are returned.
     */
    public final ArrayList parseNewReplies(JSONArray replyJsonArray) {
        final var newReplies = new ArrayList();

        try {
            for (var i = 0; i < replyJsonArray.length(); i++) {
                final var item = replyJsonArray.getJSONObject(i);
                final var reply = new CaseReply(item);

                // 检查是否已存在
                var exists = false;
                for (var existing : replies) {
                    if (((CaseReply) existing).id.equals(reply.id)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    newReplies.add(reply);
                }
            }
        } catch (JSONException ignored) {
        }

        return newReplies;
    }

    /**
     * Guards run in order: a blank id or a missing token returns silently, no network shows a
     * toast, and a delete already in flight returns without a message.
     */
    public final void deleteReply(String replyId) {
        if (AppUtils.isBlank(replyId)) return;
        if (!SessionManager.getInstance().hasValidToken()) return;

        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (deleting) return;

        var url = "";
        var host = ConfigStore.getValue("dsdhost");
        if (!AppUtils.isBlank(host)) {
            url = UrlBuilder.join(host, "/ios/deletereply");
        }
        url += "/" + replyId;
        // The flag is set and both buttons are disabled before the request starts, so a second tap
        // cannot start another delete.
        deleting = true;
        this.inputLayout.sendButton.setEnabled(false);
        this.inputLayout.addButton.setEnabled(false);
        showLoading();
        this.pageTitle = this.getString(R.string.unexpected_error);
        final var requester = new HttpRequester();
        JSONObject params;
        try {
            params = new JSONObject("{}");
            // A true result means the request started and ActivityResponseHandler takes over;
            // false falls through to resetDeleteState, so the deleting flag does not stay set.
            final var startRequest = requester.deleteWithBody(url, params, new ActivityResponseHandler(this,replyId, 0));
            if (startRequest) return;

            resetDeleteState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the delete flag and posts CaseReplyUiTask code 3 through runOnUiThread, so it can be
     * called from a network callback thread.
     */
    public final void resetDeleteState() {
        deleting = false;
        runOnUiThread(new CaseReplyUiTask(this, 3));
    }

    /**
     * Clears the inherited isBusy flag so loadReplies can run again, then posts the message to the
     * UI thread through CaseReplyRefreshTask.
     */
    public final void onLoadFailed(String message) {
        isBusy = false;
        runOnUiThread(new CaseReplyRefreshTask(this, message, 0));
    }

    public CaseReplyActivity() {
        compressed = false;
    }

    /**
     * Upload counterpart of resetDeleteState; it posts CaseReplyUiTask code 5.
     */
    public final void resetUploadState() {
        uploading = false;
        runOnUiThread(new CaseReplyUiTask(this, 5));
    }

    /**
     * Does nothing while the adapter is null or adapter.a() is not positive; otherwise post queues
     * DelayedActionTask code 6 on the list's message queue rather than running it at once.
     */
    public final void scrollToLatest() {
        if (adapter == null || adapter.a() <= 0) return;

        replyList.post(new DelayedActionTask(6, this));
    }

    /**
     * Starts the camera only when some app handles ACTION_IMAGE_CAPTURE and createImageFile
     * returns a file; otherwise only the analytics event is logged.
     */
    public final void openCamera() {
        Analytics.logEvent("case_reply_clicked_camera_btn", null);
        final var intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            final var photoFile = createImageFile("temp_reply_photo");
            if (photoFile != null) {
                photoPath = photoFile.getAbsolutePath();
                // The authority is the package name plus ".provider"; it has to match the
                // FileProvider declared for the app, or getUriForFile throws.
                final var uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
                // Flags 2 and 1 grant the camera app write and read access to the content URI
                // passed as the "output" extra.
                intent.putExtra("output", uri);
                intent.addFlags(2);
                intent.addFlags(1);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * All guards run before any state changes, so an early return leaves uploading false and the
     * buttons untouched; a missing reply_photo.jpg also returns silently.
     */
    public final void uploadImage() {
        if (!SessionManager.getInstance().hasValidToken()) return;

        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (AppUtils.isBlank(caseId)) return;
        if (uploading) return;

        Log.d("####", "sendImage");
        var fileToUpload = AppUtils.getImageFile(photoFileName);
        if (!fileToUpload.exists()) return;

        uploading = true;
        inputLayout.sendButton.setEnabled(false);
        inputLayout.addButton.setEnabled(false);
        showLoading();

        var url = "";
        final var dsdHost = ApiUrls.getApiHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            url = UrlBuilder.join(dsdHost, "/ios/replyimg");
        }

        this.pageTitle = this.getString(R.string.unexpected_error);
        final var requester = new HttpRequester();
        // This local copy of the case id becomes the form field name of the image part below.
        final var caseId = this.caseId;
        final var receiverId = AppUtils.getChatPeerId(caseData);
        final var replyCallback = new ReplyCallback(this, 1);
        var started = true;
        // An empty URL, receiver id or case id, or a file deleted since the earlier check, skips
        // the request and falls through to the reset below.
        if (url.length() != 0 && receiverId.length() != 0 && caseId.length() != 0 && fileToUpload.exists()) {
            requester.textCallback = replyCallback;
            requester.url = url;
            Log.d("#### Request", "Upload reply image: ".concat(url));
            try {
                final var client = new OkHttpClient();
                final var fileBody = RequestBody.create(fileToUpload, MediaType.parse("image/jpeg"));
                // The image part is sent under a field named by the case id with the filename
                // image.jpg, followed by a plain receiverId text field.
                final var multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(caseId, "image.jpg", fileBody).addFormDataPart("receiverId", receiverId).build();
                final var request = new Request.Builder().url(url).post(multipartBody)
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.method() + " " + request.url());
                // enqueue returns at once and the response reaches ResponseHandler2 on an OkHttp
                // worker thread, so uploading is still true when this method returns.
                client.newCall(request).enqueue(new ResponseHandler2(requester, 1));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                StringCallback failureCallback = requester.textCallback;
                if (failureCallback != null) {
                    failureCallback.onFailure("");
                }
            }
        } else {
            started = false;
        }
        // Only the skipped-request case resets here, posting CaseReplyUiTask code 2; started stays
        // true on the exception path.
        if (!started) {
            uploading = false;
            runOnUiThread(new CaseReplyUiTask(this, 2));
        }
    }

    /**
     * Orders replies with ListComparator mode 2, calls adapter.d(), and scrolls to the latest
     * reply only while initialScrollDone is false; this method never sets that flag itself.
     */
    public final void sortAndRefresh() {
        Collections.sort(replies, new ListComparator(2, this));
        if (adapter != null) {
            adapter.d();
        }
        if (!initialScrollDone) {
            scrollToLatest();
        }
    }

    /**
     * Reads the image size from the provider's _size column before decoding anything; when there
     * is no row or the value is null, the size stays 0 and passes the limit check.
     */
    public final void handleSelectedImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            final var contentResolver = getContentResolver();
            var fileSize = 0L;
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    var sizeIdx = cursor.getColumnIndex("_size");
                    if (!cursor.isNull(sizeIdx)) {
                        sizeIdx = cursor.getColumnIndex("_size");
                        fileSize = cursor.getLong(sizeIdx);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d("####", "selected image file size:" + fileSize);

            // 5242880 bytes is 5 × 1024 × 1024; a larger image shows the tip dialog and stops
            // before the bitmap is decoded.
            if (fileSize > 5242880L) {
                final var dialog = MessageDialog.newInstance(
                        this.getString(R.string.tip),
                        this.getString(R.string.upload_image_size_tip),
                        this.getString(R.string.ok)
                );
                final var dialogStyle = new DialogStyle();
                dialogStyle.mode = 16;
                dialog.show(dialogStyle);
                return;
            } else {
                bitmap = FileUtils.getBitmapFromUri(this, uri);
            }
        } catch (Exception ignored) {
        }
        // Any exception above, whether from the query or the decode, leaves bitmap null, and the
        // method returns without telling the user.
        if (bitmap == null) return;

        // Scaling down can return null, which also ends the flow before the cropper starts.
        final var scaledBitmap = AppUtils.scaleBitmapDown(bitmap);
        if (scaledBitmap == null) return;

        compressed = false;

        // requestCode is static state on ImageCropper, so it is set right before every process call.
        ImageCropper.requestCode = 277;
        ImageCropper.start(this, scaledBitmap, new CaseReplyBitmapCallback(this));
    }

    /**
     * hideLoading marks a background refresh: no toast when offline, no spinner, and pageTitle set
     * to "dont_show" instead of the error text.
     */
    public final void loadReplies(boolean hideLoading) {
        if (!SessionManager.getInstance().hasValidToken()) return;

        AppUtils.refreshNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            if (!hideLoading) {
                AppUtils.showNoInternetToast();
            }
            return;
        }
        if (AppUtils.isBlank(caseId)) return;
        // isBusy blocks overlapping loads; it is set just below and cleared by onLoadFailed when
        // the request cannot start.
        if (isBusy) return;

        var url = "";
        url = ApiUrls.getReplyPageUrl();
        final var params = new JSONObject();
        try {
            // The query always asks for page 1 with 10 items and uses the case id as the keyword.
            params.put("pageIndex", 1);
            params.put("pageSize", 10);
            params.put("keyword", caseId);
            params.put("receiverId", AppUtils.getChatPeerId(caseData));
            params.put("isAudio", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", params.toString());

        isBusy = true;
        if (!hideLoading) {
            showLoading();
        }
        this.pageTitle = this.getString(R.string.unexpected_error);
        if (hideLoading) {
            this.pageTitle = "dont_show";
        }
        final var requester = new HttpRequester();
        // post2 returns false when it did not start the request; onLoadFailed then clears isBusy
        // and reports pageTitle.
        final var startRequest = requester.post2(url, params, new RecordsCallback(this, hideLoading));
        if (startRequest) return;
        onLoadFailed(this.pageTitle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The do-while(false) lets break skip the rest of the camera and gallery handling while
        // still reaching the request code 69 check below; return leaves the method entirely.
        do {
            if (resultCode != android.app.Activity.RESULT_OK) break;

            if (requestCode == REQUEST_CAMERA) {
                // Decodes the file that openCamera passed to the camera app as its output.
                final var bitmap = BitmapFactory.decodeFile(photoPath);
                if (bitmap == null) break;

                final var rotatedScaledBitmap = AppUtils.rotateBitmapByExif(bitmap, photoPath);
                if (rotatedScaledBitmap == null) return;

                // The rotated bitmap is saved as temp_reply_photo.jpg and compressed with the
                // argument 500. The resulting file's URI goes to handleSelectedImage, which checks
                // the size and starts the cropper.
                final var b = AppUtils.saveBitmapWithFormat(rotatedScaledBitmap, "temp_reply_photo.jpg", android.graphics.Bitmap.CompressFormat.JPEG);
                if (!b) break;

                final var imageFile = AppUtils.getImageFile("temp_reply_photo.jpg");
                final var imageUri = Uri.fromFile(imageFile);
                try {
                    final var imageFile2 = FileUtils.compressFile(this, imageUri, 500);
                    final var compressedUri = Uri.fromFile(imageFile2);
                    handleSelectedImage(compressedUri);
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            } else if (requestCode == 1) {
                if (data == null) return;

                final var uri = data.getData();
                try {
                    final var bitmapFromUri = FileUtils.getBitmapFromUri(this, uri);
                    if (bitmapFromUri == null) break;

                    final var b = AppUtils.saveBitmapWithFormat(bitmapFromUri, "temp_reply_photo.jpg", android.graphics.Bitmap.CompressFormat.JPEG);
                    if (b) {
                        final var imageFiles = AppUtils.getImageFile("temp_reply_photo.jpg");
                        final var averigua = Uri.fromFile(imageFiles);
                        try {
                            final var imageFile2 = FileUtils.compressFile(this, averigua, 500);
                            final var compressedUri = Uri.fromFile(imageFile2);
                            handleSelectedImage(compressedUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } while (false);

        // -1 is RESULT_OK. For request code 69, reply_photo.jpg in the images directory is decoded
        // only to confirm it holds a readable image, and uploadImage then reads the same file by
        // name.
        if (resultCode == -1 && requestCode == 69) {
            final Uri resultUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            final var dir = AppUtils.getImagesDir();
            final var imageFile = new File(dir, photoFileName);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imageFile);
                final var bitmap = BitmapFactory.decodeStream(fis);
                if (bitmap != null) {
                    uploadImage();
                }
            } catch (Exception ignored) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_reply);

        // A missing extra, invalid JSON or JSON without an id leaves caseData null or caseId
        // blank, and the activity finishes before any view setup.
        final var caseJson = getIntent().getStringExtra("case_data_json_key");
        if (!AppUtils.isBlank(caseJson)) {
            try {
                caseData = new JSONObject(caseJson);
                caseId = caseData.getString("id");
            } catch (JSONException ignored) {
            }
        }

        if (caseData == null || AppUtils.isBlank(caseId)) {
            finish();
            return;
        }

        permissionCallback = new ActionHandler(11, this);

        navigationBar = findViewById(R.id.navigation_bar);
        if(navigationBar != null){
            navigationBar.setup(new NavigationRequestCallback(3,this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            int w = AppUtils.getScreenMetrics().widthPixels;
            // The title width is half the screen width in pixels, for example 540 on a
            // 1080-pixel-wide screen.
            navigationBar.setTitleWidth((int)(w * 0.5));
            navigationBar.setTitle(AppUtils.getChatDisplayName(caseData));
        }

        final var caseRecord = new CaseRecord(caseData);
        // The case picture is loaded only when isPreview is false; the web preview below uses the
        // same condition.
        if (!caseRecord.isPreview()) {
            final var imageLoader = new ImageLoader();
            imageLoader.loadPicture(caseRecord.caseId, new ImageLoadListener(1, this));
        }

        previewArea = findViewById(R.id.preview_area);
        final var params = previewArea.getLayoutParams();
        var density = AppUtils.getScreenMetrics().widthPixels;
        var scale = AppUtils.dpToPx(210);
        // density holds the screen width in pixels, and the height is the pixel size of 210dp
        // scaled by width over 1080. With dpToPx(210) = 630, a 1080-pixel-wide screen gets 630 and
        // a 720-pixel one gets 420. Tablets recompute it from 260dp.
        params.height = (int) (((double) scale / 1080) * (double) density);
        if (AppUtils.isTablet()) {
            scale = AppUtils.dpToPx(260);
            params.height = (int) (((double) scale / 1080) * (double) density);
        }
        previewArea.setLayoutParams(params);

        webView = findViewById(R.id.webview);
        if (!AppUtils.isBlank(caseId) && !new CaseRecord(caseData).isPreview() && webView != null) {
            var deviceType = "phone";
            if (AppUtils.isTablet()) {
                deviceType = "pad";
            }
            // 网页预览
            final var caseId = this.caseId;
            final var buff = new StringBuilder();
            final var headerToken = SessionManager.getInstance().getAuthorizationHeader();
            // The URL carries the current time as t, so each load's URL differs. It also carries
            // the case id, the authorization header value as token, and phone or pad as the
            // device.
            buff.append(ApiUrls.getReleaseBaseUrl())
                    .append("/preview/index.html?t=")
                    .append(System.currentTimeMillis())
                    .append("#/case/preview?ix='3d'&&id=")
                    .append(caseId)
                    .append("&&name=&&clinic=&&dentistName=&&caseType=&&notes=&&token=")
                    .append(headerToken);
            final var previewUrl = StringFormat.build(buff, "&&lang=&&platform=ios&&device=", deviceType);
            final var webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // This plain client is replaced by MultiWebViewClient right after loadUrl; the last
            // client set is the one that receives the page callbacks.
            webView.setWebViewClient(new WebViewClient());
            final var spinKitView = (SpinKitView) findViewById(R.id.spin_kit2);
            spinKitView.setVisibility(View.VISIBLE);
            // A z of 100 draws the spinner above its sibling views, including the web view.
            spinKitView.setZ(100.0f);
            webView.loadUrl(previewUrl);
            webView.setWebViewClient(new MultiWebViewClient(2, this));
        }

        final var headerStyle = new RefreshHeaderStyle(this);
        headerStyle.setPrimaryColor(R.color.colorPrimary);
        // refreshLayout is cast to SmartRefreshLayout for setup, so the view at R.id.refreshLayout
        // must be of that class.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();
        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(headerStyle);
        ((SmartRefreshLayout) refreshLayout).setOnRefreshListener(new CaseListRefreshHandler(0, this));

        replyList = findViewById(R.id.case_reply_list);
        adapter = new MultiTypeAdapter(1, this);
        replyList.setAdapter(adapter);
        final var layoutManager = new LinearLayoutManager(this);
        replyList.setLayoutManager(layoutManager);
        replyList.setOnTouchListener(new ScreenTouchHandler(2, this));

        replyList.addOnScrollListener(new ReplyScrollListener(this, layoutManager, 0));

        // This first load runs before inputLayout is looked up, which is fine because loadReplies
        // never touches inputLayout.
        loadReplies(false);

        inputLayout = findViewById(R.id.input_layout);
        if (inputLayout != null) {
            inputLayout.addButton.setOnClickListener(new ActionClickHandler(this, 0));
            inputLayout.sendButton.setOnClickListener(new SendReplyClickListener(this));
            inputLayout.inputBox.setOnFocusChangeListener(new ScreenFocusHandler(1, this));
            inputLayout.inputBox.addTextChangedListener(new ScreenTextWatcher(1, this));
        }

        // Any timer left over from before is cancelled first, so only one poll runs.
        final var timer = pollTimer;
        if (timer != null) {
            timer.cancel();
            pollTimer = null;
        }
        pollTimer = new Timer();
        final var replyPollTask = new DelayedActionTask(0, this);
        final long delay = 0;
        // DelayedActionTask code 0 runs at once and then every 10000 ms on the Timer's background
        // thread, not on the UI thread.
        pollTimer.schedule(replyPollTask, delay, 10000);

        CaseReplyDbHelper.getInstance().deleteReply(caseId, AppUtils.getChatPeerId(caseData));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            final var spinKitView = findViewById(R.id.spin_kit2);
            // The spinner is cast to ProgressBar, which SpinKitView extends, and hidden before the
            // web view is stopped and destroyed.
            final var pb = (ProgressBar) spinKitView;
            pb.setVisibility(View.GONE);
            webView.stopLoading();
            webView.destroy();
        }
        // Cancelling here stops further polling once the activity is gone.
        final var timer = pollTimer;
        if (timer != null) {
            timer.cancel();
            pollTimer = null;
        }
        CaseReplyDbHelper.getInstance().deleteReply(caseId, AppUtils.getChatPeerId(caseData));
    }
}
