/*
 * Shows one record passed in as a JSON string extra and closes itself when that extra is blank or
 * cannot be parsed. onCreate parses the record, configures the navigation bar, scroll listener,
 * two DSDLayout panels and the delete, save and share buttons, then starts an image load and the
 * network request in loadDsd. The destroyed flag is set in onDestroy and makes loadDsd and
 * onLoadFailed return early after teardown. onRestart restarts video playback for the same id.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.ScrollAlphaListener;

import app.clinic.model.TimedRecord;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.ui.BaseActivityClickListener;

import app.dsd.listener.DsdDeleteClickListener;
import app.dsd.listener.DsdDetailOpenListener;
import app.dsd.listener.DsdDetailSaveListener;
import app.dsd.listener.DsdDetailTask;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.ImageLoader;

public class DSDDetailActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public DSDLayout imageLayout;
    public DSDLayout videoLayout;

    public String dataJson = null;
    public TimedRecord dsdData = null;
    public String dsdId = "";

    public boolean destroyed = false;
    public int retryCount = 5;
    public boolean loading = false;
    public final Handler uiHandler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsddetail);

        dataJson = getIntent().getStringExtra("dsd_data_json");

        if (!AppUtils.isBlank(dataJson)) {
            try {
                JSONObject json = new JSONObject(dataJson);
                dsdData = new TimedRecord(json);
                // Every later image, network and video call is keyed on this id, so it must be set
                // before any of them run.
                dsdId = dsdData.id;
            } catch (JSONException e) {
                // dsdData stays null and the screen is closed below
            }
        }

        // This catches both a blank extra and a JSON parse failure. finish() does not end this
        // method, so the return stops the rest of setup from running against a null dsdData.
        if (dsdData == null) {
            finish();
            return;
        }

        navigationBar = findViewById(R.id.navigation_bar);
        // The navigation bar is optional in the layout, and its setup is skipped when it is
        // absent.
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 6));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle("");
        }

        ScrollView scrollView = findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new ScrollAlphaListener(this, 3));

        imageLayout = findViewById(R.id.image_layout);
        videoLayout = findViewById(R.id.video_layout);

        // Both panels hide their bottom content and shrink from the 0.7 ratio set in DSDLayout's
        // constructor to 0.6 of the screen width. For example, on a 1080-px-wide screen each
        // square frame becomes 648 px.
        View bottomContent;
        bottomContent = imageLayout.findViewById(R.id.bottom_content);
        bottomContent.setVisibility(View.GONE);
        imageLayout.setSizeRatio(0.6f);
        bottomContent = videoLayout.findViewById(R.id.bottom_content);
        bottomContent.setVisibility(View.GONE);
        videoLayout.setSizeRatio(0.6f);

        ImageButton button = findViewById(R.id.delete_btn);
        button.setOnClickListener(new DsdDeleteClickListener(this));
        button = findViewById(R.id.save_btn1);
        button.setOnClickListener(new DsdDetailSaveListener(this));
        button = findViewById(R.id.share_btn1);
        button.setOnClickListener(new DsdDetailOpenListener(this));

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image load and the loadDsd request below run independently, and neither waits for
        // the other.
        imageLoader.loadDsdImage(dsdId, new ImageLoadListener(6, this));

        loadDsd(dsdId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
        destroyed = true;
        // Passing null removes every pending runnable and message, so nothing posted through
        // uiHandler runs after destruction.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "onRestart");
        // The layouts are only assigned after dsdData parsed successfully, so this guard covers a
        // screen that closed itself during onCreate.
        if (videoLayout != null) {
            if (AppUtils.isBlank(dsdId)) {
                return;
            }
            // restoreLayout posts its work 300 ms later through the layout's own handler, so it
            // runs after playback has been started.
            videoLayout.playVideo(dsdId);
            videoLayout.restoreLayout();
        }
    }

    /**
     * The checks run in a fixed order: network first, so the toast can appear even on a destroyed
     * screen, then the destroyed flag, then a blank id. The URL is the result URL plus "/" plus
     * the id; for example, id "42" gives ".../42".
     */
    public final void loadDsd(final String id) {
        AppUtils.updateNetworkState();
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

        String url = ApiUrls.getInstance().getResultUrl() + "/" + id;
        try {
            // isBusy is raised before the request. pageTitle is preset to the generic error string
            // so it is already in place if the request fails.
            isBusy = true;
            pageTitle = getString(R.string.unexpected_error);

            JSONObject paramsJson = new JSONObject();

            paramsJson.put("dsdId", id);

            final HttpRequester requester = new HttpRequester();
            // A false return means the request was not sent, so the failure path runs at once
            // instead of through the callback.
            if (!requester.refreshVideo(url, paramsJson, new ActivityClickHandler(this, 2))) {
                onLoadFailed();
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    /**
     * runOnUiThread runs the task immediately when already on the UI thread and otherwise queues
     * it there.
     */
    public final void onLoadFailed() {

        if (destroyed) {
            return;
        }

        runOnUiThread(new DsdDetailTask(this, 2));
    }

    @Override
    public final void showLoading() {
        throw null;
    }

    @Override
    public final void hideLoading() {
        throw null;
    }
}
