/*
 * Drives a dashboard screen that shows case, partner and device statistics. onCreate binds the
 * navigation bar, detail button, two pie-chart wrappers and the count views, then starts three
 * independent dashboard requests: case, friend and device. Each loader returns early when there is
 * no network, when retryCount is below zero, or when its busy flag is set. It sets its flag and
 * sends the request with a RequestCallback carrying a numeric code. If the send fails at once, it
 * clears the flag and runs a StatisticUpdateTask with a different code on the UI thread.
 * navigateToCaseStatistic forwards the partner data and case counts to CaseStatisticActivity.
 */
package com.talrorex.pandaunion.workspace.statistic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.github.mikephil.charting.charts.PieChart;

import app.zendenor.RequestCallback;
import app.zendenor.StatisticClickListener;
import app.zendenor.StatisticUpdateTask;
import app.versioning.ActionHandler;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.device.ui.BaseActivityClickListener;
import app.ui.widgets.ActionMenu;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticActivity extends BaseActivity {
    /**
     * Assigned once in the static block below, so it is a compile-time-unknown constant equal to
     * 0.
     */
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Per-category case counts; navigateToCaseStatistic passes only the total, orthodontics,
     * implant and restoration counts as extras.
     */
    public int caseCount = 0, caseOrthodonticsCount = 0, caseImplantCount = 0,
            caseRestorationCount = 0, caseOtherCount = 0,
            friendCount = 0;
    public int mCaseTotal = 0, mCaseExtractionCount = 0, mCaseProsthodonticsCount = 0;
    /**
     * Current case range: 0 all time, 1 one day, 2 one week, 3 thirty days; written by
     * loadCaseStatistic just before it builds the request.
     */
    public int rangeType = 0;
    public TextView dayCount, weekCount, monthCount, partnerLabel, partnerCount, deviceCount;
    public ImageView detailButton;
    public ActionHandler caseChart, deviceChart;

    /**
     * Each flag stops a second request to the same endpoint; in this class a flag is cleared only
     * when the send itself fails.
     */
    public boolean isLoadFriendStatisticBusy = false;
    public boolean isLoadDeviceStatisticBusy = false;
    /**
     * Every loader gives up without sending once this drops below 0; it starts at 3.
     */
    public int retryCount = 3;
    /**
     * navigateToCaseStatistic does nothing beyond its delayed task while this is null.
     */
    public JSONArray mPartnerData = null;
    public int timeoutCounter = 0;
    public int completedRequests = 0;
    /**
     * Set on the first navigation call; while true, further calls only log and return.
     */
    public boolean shouldGoCaseStatistic = false;
    /**
     * Dismissed and dropped in onStop, so a stopped screen keeps no open menu.
     */
    public ActionMenu subscription = null;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            // The right icon is set and then its button hidden, so only the back arrow and title
            // stay visible.
            navigationBar.setup(new BaseActivityClickListener(this, 14));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.more, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.data_statistics));
        }

        ScrollView scrollView = findViewById(R.id.scrollview);
        detailButton = findViewById(R.id.case_statistic_detail_btn);
        // The detail button starts hidden; its clicks go to a StatisticClickListener bound to this
        // activity.
        detailButton.setVisibility(View.GONE);
        detailButton.setOnClickListener(new StatisticClickListener(this));

        PieChart chart = findViewById(R.id.case_pie_chart);
        caseChart = new ActionHandler(chart);
        // The same local is reused for the second chart, after the first one has been wrapped.
        chart = findViewById(R.id.download_pie_chart);
        deviceChart = new ActionHandler(chart);

        // Dashboard
        dayCount = findViewById(R.id.day_count);
        weekCount = findViewById(R.id.week_count);
        monthCount = findViewById(R.id.month_count);

        partnerLabel = findViewById(R.id.partner);

        // Tab 2 shows the lab label and tab 3 the clinic label; any other index keeps the layout's
        // own text.
        int selectedTabIndex = SessionManager.getInstance().selectedTabIndex;
        if (selectedTabIndex == 2) {
            partnerLabel.setText(getString(R.string.partner_lab));
        } else if (selectedTabIndex == 3) {
            partnerLabel.setText(getString(R.string.partner_clinic));
        }

        partnerCount = findViewById(R.id.partner_count);
        deviceCount = findViewById(R.id.device_count);

        // The first case load uses rangeType 0 (all time), which is the only range that shows the
        // loading indicator.
        loadCaseStatistic(rangeType);
        loadFriendStatistic();
        loadDeviceStatistic();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (subscription != null)
            subscription.dismiss();
        subscription = null;
    }

    public final void navigateToCaseStatistic() {
        // Guards against repeated taps starting the activity more than once.
        if (shouldGoCaseStatistic) {
            Log.d("####", "is going to CaseStatisticActivity");
            return;
        }

        shouldGoCaseStatistic = true;
        // This task is posted after 600 ms whether or not the activity is started below.
        new Handler().postDelayed(new StatisticUpdateTask(this, 2), 600);

        if (mPartnerData != null) {
            // An already-running CaseStatisticActivity on top is not started again.
            if (AppUtils.isActivityOnTop(this, CaseStatisticActivity.class)) {
                Log.d("####", "CaseStatisticActivity is running.");
            } else {
                String data = mPartnerData.toString();

                if (!AppUtils.isBlank(data)) {
                    Intent intent = new Intent(this, CaseStatisticActivity.class);

                    // Extra keys are plain strings; the receiving activity has to read exactly
                    // these names.
                    intent.putExtra("partner_data_json_key", data);
                    intent.putExtra("mCaseCount", caseCount);
                    intent.putExtra("mCaseOrthodonticsCount", caseOrthodonticsCount);
                    intent.putExtra("mCaseImplantCount", caseImplantCount);
                    intent.putExtra("mCaseRestorationCount", caseRestorationCount);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 获取好友信息
     */
    public final void loadFriendStatistic() {
        AppUtils.updateNetworkState();
        // Unlike loadCaseStatistic, a missing network returns silently with no toast.
        if (!AppUtils.isNetworkConnected() || retryCount < 0) {
            return;
        }

        if (isLoadFriendStatisticBusy) {
            return;
        }
        isLoadFriendStatisticBusy = true;

        String url = ApiUrls.getInstance().getDashboardUrl() + "/friend";
        // All three loaders set the page title to the error string before sending.
        pageTitle = getString(R.string.unexpected_error);

        // Callback code 2 marks the friend request; the device and case requests use 0 and 1.
        RequestCallback callback = new RequestCallback(this, 2);

        // A false return means nothing was sent, so the flag is released for a later retry and
        // failure task 6 runs on the UI thread.
        if (!new HttpRequester().get(url, callback)) {
            isLoadFriendStatisticBusy = false;
            runOnUiThread(new StatisticUpdateTask(this, 6));
        }
    }

    /**
     * 获取设备信息
     */
    public final void loadDeviceStatistic() {
        AppUtils.updateNetworkState();
        if (!AppUtils.isNetworkConnected() || retryCount < 0) {
            return;
        }

        if (isLoadDeviceStatisticBusy) {
            return;
        }
        isLoadDeviceStatisticBusy = true;

        String url = ApiUrls.getInstance().getDashboardUrl() + "/device";
        pageTitle = getString(R.string.unexpected_error);

        // Device responses use callback code 0; an unsent request runs failure task 1.
        RequestCallback callback = new RequestCallback(this, 0);

        if (!new HttpRequester().get(url, callback)) {
            isLoadDeviceStatisticBusy = false;
            runOnUiThread(new StatisticUpdateTask(this, 1));
        }
    }

    /**
     * @param type: 0:ALL 1: one day 2: one week 3: 30 days
     */
    public final void loadCaseStatistic(int type) {
        // Only this loader checks the network before the other guards and shows a toast when
        // offline.
        AppUtils.updateNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // Types above 3 are ignored, but a negative type passes and, like 0, sends empty start and
        // end values.
        if (type > 3 || retryCount < 0) {
            return;
        }

        // Uses the inherited isBusy flag, which is set only after the parameters are built.
        if (isBusy) {
            return;
        }

        rangeType = type; // [0,1,2,3]
        // Both stay empty for type 0, so the all-time request sends empty strings for start and
        // end.
        String startTime = "";
        String endTime = "";

        // Types 1, 2 and 3 end at the current UTC time and start one day, one week or 30 days
        // earlier, as ISO-8601 instants.
        if (rangeType == 1) {
            endTime = AppUtils.getCurrentUtcIsoTime();
            startTime = ZonedDateTime.now(ZoneOffset.UTC).minusDays(1).format(DateTimeFormatter.ISO_INSTANT);
        } else if (rangeType == 2) {
            endTime = AppUtils.getCurrentUtcIsoTime();
            startTime = ZonedDateTime.now(ZoneOffset.UTC).minusWeeks(1).format(DateTimeFormatter.ISO_INSTANT);
        } else if (rangeType == 3) {
            endTime = AppUtils.getCurrentUtcIsoTime();
            startTime = ZonedDateTime.now(ZoneOffset.UTC).minusDays(30).format(DateTimeFormatter.ISO_INSTANT);
        }

        String url = ApiUrls.getInstance().getDashboardUrl() + "/case";
        JSONObject params = new JSONObject();

        // types and friends are sent as empty arrays with sum true; a JSONException is only
        // printed, and the request is still sent.
        try {
            params.put("start", startTime);
            params.put("end", endTime);
            params.put("types", new JSONArray());
            params.put("friends", new JSONArray());
            params.put("sum", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", params.toString());

        isBusy = true;

        if (rangeType == 0)
            showLoading();

        pageTitle = getString(R.string.unexpected_error);

        RequestCallback callback = new RequestCallback(this, 1);

        // Posts through the shared HttpRequester instance; a failed send clears isBusy and runs
        // failure task 4.
        if (!HttpRequester.getInstance().post2(url, params, callback)) {
            isBusy = false;
            runOnUiThread(new StatisticUpdateTask(this, 4));
        }
    }
}
