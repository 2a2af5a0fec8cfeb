/*
 * Shows the detail screen for one case. It parses the case passed as JSON in the launching intent,
 * fills the preview card and its web preview, and attaches the two-page info pager. It then asks
 * the server for the full detail and reports that the case was previewed. The parsed CaseRecord is
 * handed to CasePreviewLayout through its caseInfo field, which must be set before showTags,
 * updateProgress and getPreviewUrl run. onDestroy tears down the web view and pager adapter that
 * onCreate set up.
 */
package com.talrorex.pandaunion.caselist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.callback.ConfigStore;
import app.caselist.listeners.CaseBasicInfoFragment;
import app.caselist.listeners.CaseDentalInfoFragment;
import app.caselist.listeners.CaseDetailCallback;
import app.caselist.listeners.CaseDetailUpdater;
import app.caselist.listeners.MultiWebViewClient;
import app.caselist.listeners.ScrollAlphaListener;
import app.caselist.listeners.StatusMenuClickListener;
import app.caselist.listeners.TabPagerAdapter;
import app.clinic.model.CaseRecord;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.github.ybq.android.spinkit.SpinKitView;

import compat.DrawableLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseDetailActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public CasePreviewLayout previewLayout;
    public CaseDetailedInfoLayout detailedInfoLayout;
    public boolean dataLoaded;
    public String caseDataJson = null;
    public CaseRecord caseData = null;
    public JSONObject caseJson = null;
    /**
     * Stays empty when no case was parsed, and then both network requests at the end of onCreate
     * are skipped.
     */
    public String caseId = "";
    // Set while a tap has just opened the next screen, so repeated taps start nothing
    public boolean isNavigating;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Hides the spinner first, then stops the load before destroying the web view, so that any
        // page still loading from onCreate ends before the view goes away.
        if (previewLayout != null && previewLayout.webView != null) {
            SpinKitView spin = previewLayout.findViewById(R.id.spin_kit);
            spin.setVisibility(View.GONE);
            previewLayout.webView.stopLoading();
            previewLayout.webView.destroy();
        }
        if (detailedInfoLayout != null && detailedInfoLayout.viewPager != null) {
            // With the adapter detached, the pager no longer holds a reference to the adapter or
            // its two fragments.
            detailedInfoLayout.viewPager.setAdapter(null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_detail);
        // A missing or malformed extra leaves caseData null. Every case-dependent step below
        // checks for that, so the screen then shows only the bare layout and sends no requests.
        caseDataJson = getIntent().getStringExtra("case_data_json_key");
        if (!AppUtils.isBlank(caseDataJson)) {
            try {
                JSONObject jObj = new JSONObject(caseDataJson);
                caseData = new CaseRecord(jObj);
            } catch (JSONException ignored) {}
        }
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(1, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.reply_btn, AppColors.transparent);
            navigationBar.setBackgroundColor(AppColors.white);
            ViewGroup.LayoutParams lp = navigationBar.rightButton.getLayoutParams();
            lp.width = AppUtils.dpToPx(70);
            navigationBar.rightButton.setLayoutParams(lp);
            navigationBar.setTitle(getString(R.string.case_detail_activity_title));
        }
        ScrollView sv = findViewById(R.id.scrollview);
        sv.setOnScrollChangeListener(new ScrollAlphaListener(this, 0));

        previewLayout = findViewById(R.id.case_preview_layout);
        previewLayout.activity = this;

        detailedInfoLayout = findViewById(R.id.case_detailed_info_layout);
        // The dental info fragment is added first, so it is page 0, the only page whose height
        // CaseDetailedInfoLayout.adjustPagerHeight measures.
        detailedInfoLayout.pagerAdapter = new TabPagerAdapter(this, 0);
        detailedInfoLayout.firstFragment = new CaseDentalInfoFragment();
        detailedInfoLayout.secondFragment = new CaseBasicInfoFragment();
        detailedInfoLayout.pagerAdapter.addFragment(detailedInfoLayout.firstFragment, "");
        detailedInfoLayout.pagerAdapter.addFragment(detailedInfoLayout.secondFragment, "");
        detailedInfoLayout.viewPager.setAdapter(detailedInfoLayout.pagerAdapter);
        detailedInfoLayout.pageIndicator.setViewPager2(detailedInfoLayout.viewPager);
        detailedInfoLayout.pageIndicator.setDotIndicatorColor(Color.BLACK);
        detailedInfoLayout.pageIndicator.setDotsStrokeWidth(4.0f);

        if (caseData != null) {
            caseId = caseData.caseId;
        }
        CasePreviewLayout preview = previewLayout;
        preview.caseInfo = caseData;
        if (caseData != null) {
            // A case is locked when it reports isSender but not isSentByMe. The edit badge then
            // loses its drawables and gets no click listener, so the status menu cannot be opened
            // from it.
            boolean locked = caseData.isSender() && !preview.caseInfo.isSentByMe();
            if (locked) {
                preview.editView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                preview.editView.setOnClickListener(new StatusMenuClickListener(preview));
            }
            /// 基本欄位
            preview.orgNameText.setText(preview.caseInfo.timestamp);
            preview.patientNameText.setText(preview.caseInfo.patientName);
            preview.dateText.setText(AppUtils.formatDateString(preview.caseInfo.time));
            preview.typeImage.setImageDrawable(DrawableLoader.getDrawable(preview.getContext(), preview.caseInfo.iconRes));
            try {
                preview.showTags(preview.caseInfo);
            } catch (JSONException ignored) {
            }
            // Preview cases show the two expired labels instead of loading the web preview.
            if (preview.caseInfo.isPreview()) {
                preview.expiredText.setVisibility(View.VISIBLE);
                preview.expiredLargeText.setVisibility(View.VISIBLE);
            } else {
                String url = preview.getPreviewUrl();
                if (!AppUtils.isBlank(url)) {
                    // the preview url carries the session token, which must not reach the log
                    ConfigStore.log("Show url: ", url.replaceAll("token=[^&]*", "token=***"), "####");
                    if (preview.webView != null) {
                        preview.webView.getSettings().setJavaScriptEnabled(true);
                        preview.webView.getSettings().setDomStorageEnabled(true);
                        preview.webView.setWebViewClient(new WebViewClient());
                        // The spinner is raised to z 100 so it draws above the web view while the
                        // page loads.
                        SpinKitView spin = preview.findViewById(R.id.spin_kit);
                        spin.setVisibility(View.VISIBLE);
                        spin.setZ(100f);
                        preview.webView.loadUrl(url);
                        preview.webView.setWebViewClient(new MultiWebViewClient(1, preview));
                    }
                }
            }
            // 進度位置
            preview.updateProgress();
        }

        AppUtils.getInstance();
        // The detail request needs a connection. With none, a toast is shown and no detail request
        // is made.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
        } else if (!AppUtils.isBlank(caseId)) {
            String host = ConfigStore.getValue("casemainhost");
            // For caseId 42 this gives host + "/detail/42", or just "/detail/42" when the
            // configured host is blank.
            String url = (AppUtils.isBlank(host) ? "" : host) + "/detail/" + caseId;
            pageTitle = getString(R.string.unexpected_error);
            HttpRequester http = new HttpRequester();
            // A false return from get means the request was not started, so the error is shown at
            // once, using the unexpected_error title set just above.
            if (!http.get(url, new CaseDetailCallback(this, 0))) {
                showError(pageTitle);
            }
        }
        // This block sits outside the connectivity check above, so it runs whether or not the
        // device is online.
        if (!AppUtils.isBlank(caseId)) {
            // report the preview once for cases not yet marked as previewed
            if (caseData == null || !caseData.previewFlag) {
                String host = ConfigStore.getValue("casemainhost");
                // For caseId 42 this gives host + "/previewStatus?caseId=42&previewStatus=1". A
                // blank host leaves only the query string. The result of get is not checked here.
                String url = (!AppUtils.isBlank(host) ? host + "/previewStatus" : "") + "?caseId=" + caseId + "&previewStatus=1";
                HttpRequester h = new HttpRequester();
                h.get(url, new CaseDetailCallback(this, 1));
            }
        }
    }

    /**
     * Returns with no effect once the activity is destroyed. Otherwise it clears isBusy and hands
     * the on-screen update to CaseDetailUpdater in mode 1, run on the UI thread.
     */
    public final void showError(String errorString) {
        if (isDestroyed) return;
        isBusy = false;
        this.runOnUiThread(new CaseDetailUpdater(this, 1));
    }
}
