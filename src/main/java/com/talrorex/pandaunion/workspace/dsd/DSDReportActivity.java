/*
 * Shows one DSD result that arrives as a JSON extra. onCreate parses the extra into a TimedRecord
 * and finishes at once if that fails. It then wires the views and starts two network checks for
 * the same id: a video refresh through fetchReport, and a face-result image refresh written
 * inline. Responses come back through ReportCallback and ReportRunnable objects built with this
 * activity and a small integer selector, and these work on the public fields, so imageCached,
 * showDsdImage and the bitmaps are shared state. refreshViews picks which layout to show from
 * those flags, and destroyed, set in onDestroy, stops error and retry posts after teardown.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.caselist.listeners.ScrollAlphaListener;
import app.clinic.model.SessionManager;
import app.clinic.model.TimedRecord;
import app.device.ui.BaseActivityClickListener;
import app.feedback.LayoutWatcher;
import app.dsd.listener.DsdImageClickListener;
import app.dsd.listener.ReportCallback;
import app.dsd.listener.ReportDeleteClickListener;
import app.dsd.listener.ReportImageClickListener;
import app.dsd.listener.ReportOpenListener;
import app.dsd.listener.ReportRunnable;
import app.dsd.listener.SaveClickListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DSDReportActivity extends BaseActivity {
    public static final int DEFAULT_INT = 0;
    public TextView orgNameView;
    public TextView dateView;
    public ImageView headImage;
    public LinearLayout bodyLayout;
    public DSDLayout videoLayout;
    public DSDLayout imageLayout;
    public DSDLayout dsdImageLayout;
    public TextView originalTitleView;
    public TextView dsdTitleView;
    /**
     * Raw extra string, kept after it has been parsed into report.
     */
    public String dataJson = null;
    /**
     * Stays null when the extra is blank or is not valid JSON. onCreate finishes in that case, so
     * code after that check reads report without a null test.
     */
    public TimedRecord report = null;
    /**
     * Id taken from the parsed report. It builds the video and face-result URLs and is passed to
     * playVideo, and it stays empty if parsing failed.
     */
    public String dsdId = "";
    public boolean destroyed = false;
    public int loadState = 5;
    public boolean unusedFlag = false;
    /**
     * Set to true by fetchReport when a local video file for the id already exists; refreshViews
     * reads it to choose between video and image layouts.
     */
    public boolean imageCached = false;
    /**
     * When true, refreshViews shows the DSD image side instead of only the video; it is combined
     * with imageCached to pick one of four cases.
     */
    public boolean showDsdImage = false;
    public Bitmap imageBitmap = null;
    public Bitmap dsdImageBitmap = null;
    public final Handler handler = new Handler();

    @Override
    public final void showLoading() {
        throw null;
    }

    /**
     * Posts ReportRunnable with selector 1 through runOnUiThread, so it may be called from any
     * thread, such as a network callback. It does nothing once onDestroy has run.
     */
    public final void showErrorState() {
        if (destroyed) {
            return;
        }
        runOnUiThread(new ReportRunnable(this, 1));
    }

    /**
     * Same pattern as showErrorState but with selector 3; onCreate uses it when the face-result
     * image request is refused or cannot be built.
     */
    public final void showRetryState() {
        if (destroyed) {
            return;
        }
        runOnUiThread(new ReportRunnable(this, 3));
    }

    /**
     * Looks for a local video file for the id and, if there is none, asks the server to refresh
     * it. The guards run in order: no network shows a toast and stops, then a destroyed activity
     * or a blank id stops silently. If the file exists, only imageCached is set. Otherwise the
     * outcome arrives later through ReportCallback selector 0.
     */
    public final void fetchReport(String id) {
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (destroyed) {
            return;
        }
        if (AppUtils.isBlank(id)) {
            return;
        }
        // A null result and a path with no file on disk both count as missing.
        File videoFile = AppUtils.getVideoFile(id);
        if (videoFile == null || !videoFile.exists()) {
            // These are set before the request is sent; resetVideoState is the shown place that
            // clears isBusy again.
            this.pageTitle = getString(R.string.unexpected_error);
            this.isBusy = true;
            // The URL is the result base, a slash, then the id, so id 42 gives <base>/42.
            String refreshVideoUrl = ApiUrls.getInstance().getResultUrl() + "/" + id;
            try {
                JSONObject params = new JSONObject();
                params.put("dsdId", id);
                // A true return means the request started and the callback owns the outcome; false
                // falls through to the error state.
                if (new HttpRequester().refreshVideo(refreshVideoUrl, params, new ReportCallback(this, 0))) {
                    return;
                }
                showErrorState();
                return;
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                showErrorState();
                return;
            }
        }
        this.imageCached = true;
    }

    /**
     * Clears loading after a video has been started: loadState becomes 0, isBusy becomes false and
     * the video layout hides its progress indicator.
     */
    public final void resetVideoState() {
        this.loadState = 0;
        this.isBusy = false;
        this.videoLayout.hideProgress();
    }

    /**
     * Picks the layout from showDsdImage and imageCached. With both true, the face-result bitmap
     * goes into imageLayout if it loads, and the video plays. With showDsdImage only, the video
     * layout is hidden, the DSD image layout is shown, and its image is requested through
     * ReportCallback selector 1. With imageCached only, the image is requested through selector 0
     * and the video plays. With neither flag set, nothing changes.
     */
    public final void refreshViews() {
        if (this.showDsdImage && this.imageCached) {
            Bitmap loadBitmap = AppUtils.loadBitmap(ApiUrls.getInstance().getFaceResultUrl() + "/" + this.dsdId);
            if (loadBitmap != null) {
                this.imageBitmap = loadBitmap;
                this.originalTitleView.setText(getString(R.string.dsd_image));
                this.imageLayout.photoView.setImageBitmap(loadBitmap);
            }
            this.originalTitleView.setText(getString(R.string.dsd_image));
            this.dsdTitleView.setText(getString(R.string.dsd_video));
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden layout still keeps its
            // space.
            this.videoLayout.setVisibility(0);
            this.dsdImageLayout.setVisibility(4);
            this.videoLayout.playVideo(this.dsdId);
            // Called after playVideo in both video branches, so isBusy is cleared only once
            // playback has been started.
            resetVideoState();
            return;
        }
        if (!this.imageCached) {
            if (this.showDsdImage) {
                ImageLoader.getInstance().loadDsdImage(this.dsdId, new ReportCallback(this, 1));
                this.originalTitleView.setText(getString(R.string.original_image));
                this.dsdTitleView.setText(getString(R.string.dsd_image));
                this.videoLayout.setVisibility(4);
                this.dsdImageLayout.setVisibility(0);
                // This is a synchronous load alongside the async request above. When it returns
                // null, the layout keeps its current content until the callback fills it.
                Bitmap dsdBitmap = AppUtils.loadBitmap(ApiUrls.getInstance().getFaceResultUrl() + "/" + this.dsdId);
                if (dsdBitmap != null) {
                    this.dsdImageBitmap = dsdBitmap;
                    this.dsdImageLayout.photoView.setImageBitmap(dsdBitmap);
                    return;
                }
                return;
            }
            return;
        }
        ImageLoader.getInstance().loadDsdImage(this.dsdId, new ReportCallback(this, 0));
        this.originalTitleView.setText(getString(R.string.original_image));
        this.dsdTitleView.setText(getString(R.string.dsd_video));
        this.videoLayout.setVisibility(0);
        this.dsdImageLayout.setVisibility(4);
        this.videoLayout.playVideo(this.dsdId);
        resetVideoState();
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    /**
     * Reads and parses the extra, sets up views and listeners, then starts the video check and the
     * face-result image check. A missing or unparsable extra leaves report null, and the activity
     * finishes before any view is looked up.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dsd_report);
        Window window = getWindow();
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
        // so the layout extends under a transparent status bar.
        window.getDecorView().setSystemUiVisibility(1280);
        window.setStatusBarColor(0);
        Intent intent = getIntent();
        this.dataJson = intent.getStringExtra("dsd_data_json");
        if (!AppUtils.isBlank(this.dataJson)) {
            try {
                this.report = new TimedRecord(new JSONObject(this.dataJson));
                this.dsdId = this.report.id;
            } catch (JSONException unused) {
            }
        }
        // Both a blank extra and a parse failure land here; returning right after finish keeps the
        // rest of onCreate from touching a null report.
        if (this.report == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 8));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            this.navigationBar.setBackgroundColor(AppColors.transparent);
            this.navigationBar.hideView(R.id.right_button);
            this.navigationBar.setTitle("");
        }
        ((ScrollView) findViewById(R.id.scrollview)).setOnScrollChangeListener(new ScrollAlphaListener(this, 4));
        this.headImage = (ImageView) findViewById(R.id.head_image);
        // The user image is only loaded for the clinic and lab tabs
        boolean clinicOrLab = true;
        // selectedTabIndex 2 selects the clinic icon and 3 the lab icon. Any other index leaves
        // the layout's own image and turns off the user-image load.
        if (SessionManager.getInstance().selectedTabIndex == 2) {
            this.headImage.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.clinic2, -1));
        } else if (SessionManager.getInstance().selectedTabIndex == 3) {
            this.headImage.setImageDrawable(AppUtils.getTintedDrawable(this, R.drawable.lab2, -1));
        } else {
            clinicOrLab = false;
        }
        // The user image is requested only when accountKeyPrefix is non-blank; its result returns
        // through ReportCallback selector 2.
        if (clinicOrLab && !AppUtils.isBlank(SessionManager.getInstance().accountKeyPrefix)) {
            new ImageLoader().loadUserImage(SessionManager.getInstance().accountKeyPrefix, new ReportCallback(this, 2));
        }
        this.videoLayout = (DSDLayout) findViewById(R.id.video_layout);
        this.imageLayout = (DSDLayout) findViewById(R.id.image_layout);
        this.imageLayout.setOnClickListener(new ReportImageClickListener(this));
        this.dsdImageLayout = (DSDLayout) findViewById(R.id.dsd_image_layout);
        this.dsdImageLayout.setOnClickListener(new DsdImageClickListener(this));
        // 8 is View.GONE, so the bottom content takes no space; all three layouts get the same 0.6
        // size ratio.
        this.imageLayout.findViewById(R.id.bottom_content).setVisibility(8);
        this.imageLayout.setSizeRatio(0.6f);
        this.videoLayout.findViewById(R.id.bottom_content).setVisibility(8);
        this.videoLayout.setSizeRatio(0.6f);
        this.dsdImageLayout.findViewById(R.id.bottom_content).setVisibility(8);
        this.dsdImageLayout.setSizeRatio(0.6f);
        ((ImageButton) findViewById(R.id.delete_btn)).setOnClickListener(new ReportDeleteClickListener(this));
        ((ImageButton) findViewById(R.id.save_btn1)).setOnClickListener(new SaveClickListener(this));
        ((ImageButton) findViewById(R.id.share_btn1)).setOnClickListener(new ReportOpenListener(this));
        this.orgNameView = (TextView) findViewById(R.id.org_name);
        this.dateView = (TextView) findViewById(R.id.date);
        this.dateView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWatcher(1, this));
        this.bodyLayout = (LinearLayout) findViewById(R.id.body);
        this.originalTitleView = (TextView) findViewById(R.id.original_title);
        this.dsdTitleView = (TextView) findViewById(R.id.dsd_title);
        // The video check runs before the image check, and both use the same id.
        fetchReport(this.dsdId);
        final String id = this.dsdId;
        AppUtils.getInstance();
        // Same guards as fetchReport, but without the no-network toast. If the face-result bitmap
        // already loads from its URL, ReportRunnable selector 2 is posted. Otherwise a refresh is
        // requested, and a refused or unbuildable request shows the retry state rather than the
        // error state.
        if (AppUtils.isNetworkConnected() && !this.destroyed && !AppUtils.isBlank(id)) {
            String imageUrl = ApiUrls.getInstance().getFaceResultUrl() + "/" + id;
            if (AppUtils.loadBitmap(imageUrl) != null) {
                runOnUiThread(new ReportRunnable(this, 2));
            } else {
                try {
                    JSONObject params = new JSONObject();
                    params.put("dsdId", id);
                    if (!new HttpRequester().refreshImage(imageUrl, params, new ReportCallback(this, 1))) {
                        showRetryState();
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    e.printStackTrace();
                    showRetryState();
                }
            }
        }
        // The organisation line prefers filterState and falls back to pendingEmail when
        // filterState is blank.
        if (!AppUtils.isBlank(SessionManager.getInstance().filterState)) {
            this.orgNameView.setText(SessionManager.getInstance().filterState);
        } else {
            this.orgNameView.setText(SessionManager.getInstance().pendingEmail);
        }
        // The report time is converted, normalised and appended to the label; report cannot be
        // null here because of the early finish.
        this.dateView.setText(getString(R.string.create_time_label) + AppUtils.normalizeDateTime(AppUtils.formatIsoInstant(this.report.time)));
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
        Log.d("####", "onRestart");
        DSDLayout layout = this.videoLayout;
        if (layout != null && !AppUtils.isBlank(this.dsdId)) {
            this.videoLayout.playVideo(this.dsdId);
            layout.restoreLayout();
        }
    }

    @Override
    public final void hideLoading() {
        throw null;
    }
}
