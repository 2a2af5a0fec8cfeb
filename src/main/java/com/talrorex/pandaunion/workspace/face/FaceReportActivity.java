/*
 * Shows a face report. The intent's face_data_json supplies an id and a time, the header shows an
 * avatar chosen by the session's selected tab, an organisation name and a formatted creation time,
 * and a WebView loads a bundled HTML page from assets. loadModel2 unzips a model archive into the
 * models directory, finds the first .obj entry and calls the page's loadModel function with the
 * folder URL and file name. Leaving through the back button deletes the whole models directory.
 */
package com.talrorex.pandaunion.workspace.face;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.archive.ZipUtils;
import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.JsResultCallback;
import app.caselist.listeners.MultiWebViewClient;
import app.caselist.listeners.ScrollAlphaListener;
import app.clinic.model.SessionManager;
import app.device.ui.BaseActivityClickListener;
import app.face.listeners.StringCallback;
import app.feedback.LayoutWatcher;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ImageLoader;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceReportActivity extends BaseActivity {

    /**
     * Raw intent JSON. reportId and reportTime keep their empty defaults if it is blank; if
     * parsing fails, only the values read before the failure are set.
     */
    public String faceDataJson = null;
    public String reportId = "";
    public String reportTime = "";
    public WebView webView = null;
    public TextView dateView;
    public TextView orgName;
    public LinearLayout body;
    public ImageView headImage;
    public TextView originalTitle;

    public final Handler handler;

    public FaceReportActivity() {
        super();
        handler = new Handler();
    }

    /**
     * Deletes the item's old folder before unzipping so no stale files remain. It takes the first
     * entry ending in ".obj" (any case) that has a '/' after index 0, and strips the directory and
     * the four-character extension, so "/m/abc/face.OBJ" gives "face". On an unzip failure it
     * shows a toast, the name stays blank and no JavaScript runs.
     */
    public final void loadModel2(String itemId) {
        String filename = "";

        try {
            File ff = new File(AppUtils.getModelsDir(), itemId);
            AppUtils.deleteRecursively(ff);
            ArrayList<String> items = (ArrayList<String>) ZipUtils.unzip(AppUtils.getModelFile(itemId), ff);
            for (String item : items) {
                Log.d("####", "Unzipped Filepath: " + item);
                if (item.toLowerCase().endsWith(".obj")) {
                    int pos = item.lastIndexOf("/");
                    if (pos > 0) {
                        filename = item.substring(pos+1, item.length()-4);
                        Log.d("####", "Model filename: " + filename);
                        break;
                    }
                }
            }
        } catch (IOException ex) {
            Log.e("####", "Failed to unzip model " + itemId, ex);
            Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show();
        }

        if (!AppUtils.isBlank(filename)) {
            String baseUrl = "file://" + AppUtils.getModelsDir() + "/" + itemId + "/";
            // JSONObject.quote turns both values into quoted, escaped JavaScript string literals,
            // so the call reads loadModel("<folder URL>","face").
            String finalJs = "javascript:loadModel(" + JSONObject.quote(baseUrl) + "," + JSONObject.quote(filename) + ")";
            Log.d("####", finalJs);
            // The script result goes to JsResultCallback.
            webView.evaluateJavascript(finalJs, new JsResultCallback(3, this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_report);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // The content is laid out under the status bar, and the bar is made transparent over it.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.setStatusBarColor(Color.TRANSPARENT);

        faceDataJson = getIntent().getStringExtra("face_data_json");
        if (!AppUtils.isBlank(faceDataJson)) {
            try {
                JSONObject json = new JSONObject(faceDataJson);
                reportId = json.getString("id");
                reportTime = json.getString("time");
            } catch (JSONException ex) {

            }
        }

        NavigationBar navigationBar = findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 11));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle("");
        }

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new ScrollAlphaListener(this, 5));

        //根据用户身份显示不同的头像
        headImage = findViewById(R.id.head_image);
        // Tab 2 shows the clinic icon and tab 3 the lab icon, both tinted white. Other tab values
        // keep the layout's image and skip the user image request, which also needs a non-blank
        // accountKeyPrefix.
        if (SessionManager.getInstance().selectedTabIndex == 2 || SessionManager.getInstance().selectedTabIndex == 3) {
            if (SessionManager.getInstance().selectedTabIndex == 2) {
                headImage.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.clinic2, Color.WHITE));
            } else {
                headImage.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.lab2, Color.WHITE));
            }

            if (!AppUtils.isBlank(SessionManager.getInstance().accountKeyPrefix)) {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadUserImage(SessionManager.getInstance().accountKeyPrefix, new ImageLoadListener(8, this));
            }
        }

        orgName = findViewById(R.id.org_name);

        dateView = findViewById(R.id.date);
        ViewTreeObserver vto = dateView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutWatcher(2, this));

        body = findViewById(R.id.body);

        originalTitle = findViewById(R.id.original_title);

        webView = findViewById(R.id.webview);
        if (webView != null) {
            // File access from file URLs, including universal access, is needed for the asset page
            // to load the unzipped model files through the file URLs that loadModel2 passes in.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);

            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

            webView.setWebViewClient(new MultiWebViewClient(7, this));
        }

        Button callButton = findViewById(R.id.call_js_btn);
        callButton.setOnClickListener(new StringCallback(this));

        // filterState is shown when non-blank; otherwise the session's pending email fills the
        // organisation line.
        if (!AppUtils.isBlank(SessionManager.getInstance().filterState)) {
            orgName.setText(SessionManager.getInstance().filterState);
        } else {
            orgName.setText(SessionManager.getInstance().pendingEmail);
        }

        // A missing time leaves reportTime empty, and that empty string is what gets formatted
        // here.
        String date = AppUtils.formatIsoInstant(this.reportTime);
        dateView.setText(getString(R.string.create_time_label) + AppUtils.normalizeDateTime(date));

        originalTitle.setText(getString(R.string.dsd_image));

        // Loaded last, after the WebView client is set, so MultiWebViewClient receives this page's
        // events.
        webView.loadUrl("file:///android_asset/www/index.html");
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d("####", "onClickBackButton");
        // Removes the entire models directory, not only this report's folder; only this back path
        // does so.
        AppUtils.deleteRecursively(AppUtils.getModelsDir());
        finish();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "onRestart");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
        if (handler != null) {
            // Drops every callback still queued on this activity's handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
