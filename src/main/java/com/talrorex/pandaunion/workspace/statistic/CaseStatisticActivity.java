/*
 * Shows case statistics for a date range as a line chart over time and a pie chart of three case
 * types, with a horizontal list of partners taken from the launching intent. onCreate sets a
 * default range of the last seven days in UTC and fills partnerStatistics from the
 * "partner_data_json_key" extra. It then calls requestCases and draws both charts from whatever
 * data is held at that moment. Requests post JSON to dashboard endpoints and hand replies to
 * StatisticResponseCallback; when a post cannot be started, a StatisticUiTask is run on the UI
 * thread instead. The isBusy and reportRequestPending flags keep a second case or report request
 * from starting while one is running, and selectedIndex picks the partner whose figures replace
 * the totals in the pie chart.
 */
package com.talrorex.pandaunion.workspace.statistic;

import app.ui.delegate.DelegateHolder;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.EasingFunction;

import com.lorrera.segmented_control.SegmentedControlGroup;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.datepicker.PickerDateLimits;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.DatePickerBuilder;
import com.google.android.material.datepicker.DatePickerHandle;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.animation.ChartAnimator;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import formatter.AxisLabelFormatter;
import formatter.ChartValueFormatter;

import app.clinic.model.SessionManager;
import app.clinic.model.TreatmentRecord;
import app.clinic.model.UserProfile;

import app.login.ui.SegmentedSelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.MultiListAdapter;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.device.ui.BaseActivityClickListener;

import app.zendenor.ActivityClickListener;
import app.zendenor.DateRangeSelectionListener;
import app.zendenor.StatisticResponseCallback;
import app.zendenor.StatisticUiTask;

import app.versioning.ActionHandler;

public class CaseStatisticActivity extends BaseActivity {

    /**
     * Show the range as yyyy-MM-dd in UTC; onCreate fills them from startDate and endDate.
     */
    public TextView startDateView;
    public TextView endDateView;

    /**
     * Wraps the line chart; drawLineChart reads its target and also passes the wrapper to the axis
     * formatters.
     */
    public DelegateHolder lineChartController;
    /**
     * Wraps the pie chart; drawPieChart hands it the slices, colors and centre total through
     * updatePieChart.
     */
    public ActionHandler pieChartController;

    /**
     * Stays null when the intent extra is blank or is not a valid JSON array.
     */
    public JSONArray partnerData = null;

    public MultiListAdapter adapter;
    public RecyclerView recyclerView;
    public SegmentedControlGroup segmentedControl;
    public TextView partnerText;
    /**
     * Per-date records read by drawLineChart, each giving one point on each of the four lines.
     */
    public final ArrayList caseRecords = new ArrayList<TreatmentRecord>();
    /**
     * Partners in intent order; requestCases sends all their ids, and selectedIndex indexes into
     * this list.
     */
    public final ArrayList partnerStatistics = new ArrayList<UserProfile>();

    /**
     * -1 means no partner is chosen, so the pie chart shows the overall counts and a report
     * request names no partner.
     */
    public int selectedIndex = -1;
    /**
     * ISO-8601 instants in UTC, sent as start and end in each request and parsed back to millis
     * for the picker and the date labels.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * drawLineChart picks its x-axis label formatter from this: 0, 1 or 2.
     */
    public int timeUnit = DEFAULT_INDEX;
    /**
     * Overall counts that the pie chart shows while no partner is selected.
     */
    public int totalCount = 0;
    public int type1Count = 0;
    public int type2Count = 0;
    public int type3Count = 0;
    public int requestState = 0;
    /**
     * requestReport only hides the loading views while this is negative.
     */
    public int selectedReportType = 3;

    /**
     * Set while a /caseReport post is running; requestReport returns early while it is true and
     * clears it itself only when post2 returns false.
     */
    public boolean reportRequestPending = false;

    /**
     * Set by openDateRangePicker so repeat calls are ignored while it is true.
     */
    public boolean dateRangeOpening = false;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Lifts the blocker and spinner to z 100 so they draw above the rest of the layout;
     * hideLoading resets z and hides both.
     */
    @Override
    public final void showLoading() {
        hideNoFoundLayout();
        View loadingBlocker = findViewById(R.id.loading_blocker);
        loadingBlocker.setZ(100);
        loadingBlocker.setVisibility(View.VISIBLE);
        ProgressBar pb = (ProgressBar) findViewById(R.id.spin_kit);
        pb.setVisibility(View.VISIBLE);
        pb.setZ(100);
    }

    @Override
    public final void hideLoading() {
        ProgressBar pb = (ProgressBar) findViewById(R.id.spin_kit);
        pb.setVisibility(View.GONE);
        View loadingBlocker = findViewById(R.id.loading_blocker);
        loadingBlocker.setZ(0);
        loadingBlocker.setVisibility(View.GONE);
    }

    /**
     * Builds a range date picker limited to four years back through now, preselects the current
     * startDate to endDate, and shows it under the tag "DateRangePicker"; the picked range goes to
     * DateRangeSelectionListener.
     */
    public static void openDateRangePicker(final CaseStatisticActivity pageReference) {
        // A call made while the flag is set is logged and dropped.
        if (pageReference.dateRangeOpening) {
            Log.d("####", "is going to openDateRangePicker");
            return;
        }
        pageReference.dateRangeOpening = true;

        // Handler() binds to the calling thread's looper, so StatisticUiTask with 0 runs there 600
        // ms after the picker is shown.
        final Handler hd = new Handler();
        final Runnable rb = new StatisticUiTask(pageReference, 0);
        hd.postDelayed(rb, 600);

        DatePickerBuilder builder = new DatePickerBuilder(new RangeDateSelector());
        builder.b = R.style.CustomDatePickerTheme;
        Calendar calendar = Calendar.getInstance();
        long today = calendar.getTimeInMillis();
        // The lower limit is the same moment four calendar years earlier.
        calendar.add(Calendar.YEAR, -4);
        long threeYearsAgo = calendar.getTimeInMillis();
        PickerDateLimits aBuilder = new PickerDateLimits();
        aBuilder.a = threeYearsAgo;
        aBuilder.b = today;
        builder.c = aBuilder.a();
        builder.c(pageReference.getString(R.string.select_date_range));
        // Preselects the range from the stored ISO strings converted to millis.
        long fromDate = AppUtils.parseDateToMillis(pageReference.startDate);
        long toDate = AppUtils.parseDateToMillis(pageReference.endDate);
        builder.f = new androidx.core.util.Pair<>(fromDate, toDate);
        DatePickerHandle picker = builder.a();
        picker.Z(pageReference.getSupportFragmentManager(), "DateRangePicker");
        picker.a0(new DateRangeSelectionListener(pageReference));
    }

    /**
     * Returns the partner at selectedIndex, or null when it is -1 or not below the list size; e.g.
     * selectedIndex 2 with three partners gives the third, and with two partners gives null.
     */
    public final UserProfile getSelectedPartner() {
        UserProfile partner = null;
        if (selectedIndex != -1) {
            int numClinics = partnerStatistics.size();
            for (int i = 0; i < numClinics; i++) {
                if (i == selectedIndex) {
                    partner = (UserProfile) partnerStatistics.get(i);
                    break;
                }
            }
        }
        return partner;
    }

    /**
     * Posts to /caseReport for the current range, naming the selected partner if there is one, and
     * passes the reply to StatisticResponseCallback with 1. reportType is sent as reportFormat +
     * 1, so format 0 goes out as 1.
     */
    public final void requestReport(int reportFormat) {
        if (!AppUtils.getInstance().isNetworkConnected() || selectedReportType < 0) {
            hideLoading();
            return;
        }

        UserProfile partner = getSelectedPartner();

        if (reportRequestPending) {
            return;
        }

        // type is 0 when the session's selected tab is 2 and 1 for any other tab, e.g. tab 3 sends
        // 1.
        int type = SessionManager.getInstance().selectedTabIndex == 2 ? 0 : 1;
        String start = startDate;
        String end = endDate;
        JSONArray selectedPartners = new JSONArray();

        // With no partner selected an empty friends array is sent.
        if (partner != null) {
            selectedPartners.put(partner.userId);
        }

        String url = ApiUrls.getInstance().getDashboardUrl() + "/caseReport";
        JSONObject postData = new JSONObject();
        try {
            postData.put("start", start);
            postData.put("end", end);
            postData.put("type", type);
            postData.put("reportType", reportFormat + 1);
            postData.put("friends", selectedPartners);
            // sum is true here and false in requestCases.
            postData.put("sum", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", postData.toString());
        // Set before posting so that a call made while this post is running returns early.
        reportRequestPending = true;
        pageTitle = getString(R.string.unexpected_error);
        boolean taskSuccess = HttpRequester.getInstance().post2(url, postData, new StatisticResponseCallback(this, 1));
        // post2 returning false means nothing was sent, so the flag is cleared and StatisticUiTask
        // with 4 runs on the UI thread.
        if (!taskSuccess) {
            reportRequestPending = false;
            runOnUiThread(new StatisticUiTask(this, 4));
        }
    }

    /**
     * Posts to /case for the current range with every partner id and an empty types array, shows
     * the loading views, and sets isBusy so later calls return until it is cleared; the reply goes
     * to StatisticResponseCallback with 0.
     */
    public final void requestCases(int stateMode) {
        // Without a connection only a toast is shown; isBusy and the views stay as they were.
        if (!AppUtils.getInstance().isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        if (isBusy) {
            return;
        }

        requestState = 0;

        String start = startDate;
        String end = endDate;

        JSONArray selectedPartners = new JSONArray();
        // All partners are sent, not just the selected one; an empty list sends an empty friends
        // array.
        int numClinics = partnerStatistics.size();
        for (int i = 0; i < numClinics; i++) {
            UserProfile clinic = (UserProfile) partnerStatistics.get(i);
            selectedPartners.put(clinic.userId);
        }

        String url = ApiUrls.getInstance().getDashboardUrl() + "/case";
        JSONObject postData = new JSONObject();
        try {
            postData.put("start", start);
            postData.put("end", end);
            postData.put("types", new JSONArray());
            postData.put("friends", selectedPartners);
            postData.put("sum", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", postData.toString());
        isBusy = true;
        if (requestState == 0) showLoading();
        pageTitle = getString(R.string.unexpected_error);
        boolean taskSuccess = HttpRequester.getInstance().post2(url, postData, new StatisticResponseCallback(this, 0));
        // When nothing was sent, isBusy is cleared so a later call can try again, and
        // StatisticUiTask with 2 runs on the UI thread.
        if (!taskSuccess) {
            isBusy = false;
            runOnUiThread(new StatisticUiTask(this, 2));
        }
    }

    /**
     * Builds four series keyed by each record's dateMillis: the three type counts and their sum,
     * the sum drawn dashed in orange. The right axis is hidden, the left axis gets maxValue, and x
     * labels come from an AxisLabelFormatter chosen by timeUnit. Both animation phases then run
     * from 0 to 1 over 1000 ms with the same easing.
     */
    public final void drawLineChart() {
        int maxValue = 5;
        final ArrayList<Entry> entries1 = new ArrayList<>();
        final ArrayList<Entry> entries2 = new ArrayList<>();
        final ArrayList<Entry> entries3 = new ArrayList<>();
        final ArrayList<Entry> entries4 = new ArrayList<>();

        int numTreatments = caseRecords.size();
        for (int i = 0; i < numTreatments; i++) {
            TreatmentRecord tr = (TreatmentRecord) caseRecords.get(i);
            int count1 = tr.orthoCount;
            int count2 = tr.implantCount;
            int count3 = tr.restorationCount;
            int total = count1 + count2 + count3;
            // maxValue starts at 5 and is raised only when a total exceeds it, to that total plus
            // 10% truncated; e.g. totals 37 then 38 give 40, then stay 40 because 38 does not
            // exceed 40.
            if (total > maxValue) maxValue = total + (int)(total * 0.1);
            entries1.add(new Entry(tr.dateMillis, count1));
            entries2.add(new Entry(tr.dateMillis, count2));
            entries3.add(new Entry(tr.dateMillis, count3));
            entries4.add(new Entry(tr.dateMillis, total));
        }

        // With no records the total series still gets one point, at (0, 0).
        if (numTreatments == 0) {
            entries4.add(new Entry(0, 0));
        }

        LineDataSet dataSet1 = new LineDataSet(getString(R.string.case_type1), entries1);
        dataSet1.C = 3;
        dataSet1.n();
        dataSet1.m();
        dataSet1.B = false;
        dataSet1.y = AppColors.iosRed;
        dataSet1.j(AppColors.iosRed);
        dataSet1.k();
        dataSet1.l(AppColors.iosRed);
        // Only the type 1 series gets a value formatter.
        dataSet1.f = new ChartValueFormatter(1, this);
        dataSet1.k = false;
        dataSet1.K = false;

        LineDataSet dataSet2 = new LineDataSet(getString(R.string.case_type2), entries2);
        dataSet2.C = 3;
        dataSet2.n();
        dataSet2.m();
        dataSet2.B = false;
        dataSet2.y = AppColors.iosGreen;
        dataSet2.j(AppColors.iosGreen);
        dataSet2.k();
        dataSet2.l(AppColors.iosGreen);
        dataSet2.k = false;
        dataSet2.K = false;

        LineDataSet dataSet3 = new LineDataSet(getString(R.string.case_type3), entries3);
        dataSet3.C = 3;
        dataSet3.n();
        dataSet3.m();
        dataSet3.B = false;
        dataSet3.y = AppColors.iosBlue;
        dataSet3.j(AppColors.iosBlue);
        dataSet3.k();
        dataSet3.l(AppColors.iosBlue);
        dataSet3.k = false;
        dataSet3.K = false;

        LineDataSet dataSet4 = new LineDataSet(getString(R.string.total), entries4);
        // The total line is drawn with 10-pixel dashes and 5-pixel gaps.
        dataSet4.I = new DashPathEffect(new float[]{10f, 5f}, 0f);
        dataSet4.C = 3;
        dataSet4.n();
        dataSet4.m();
        dataSet4.B = false;
        dataSet4.y = AppColors.iosOrange;
        dataSet4.j(AppColors.iosOrange);
        dataSet4.k();
        dataSet4.l(AppColors.iosOrange);
        dataSet4.k = false;
        dataSet4.K = false;

        LineData lineData = new LineData(dataSet1, dataSet2, dataSet3, dataSet4);

        DelegateHolder lc = lineChartController;
        LineChart chart = (LineChart) lc.target;
        chart.setData(lineData);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.s = true;
        yAxis.e = AppColors.black;
        yAxis.q = true;
        yAxis.t = new DashPathEffect(new float[]{10f, 10f}, 0f);
        yAxis.D = false;
        yAxis.w = true;
        yAxis.z = 0;
        yAxis.A = Math.abs(yAxis.y - yAxis.z);
        yAxis.x = true;
        // The top value from the loop is stored here, and the absolute difference with the field
        // set to 0 above is recomputed after it.
        yAxis.y = maxValue;
        yAxis.A = Math.abs(yAxis.y - yAxis.z);
        yAxis.o = 1.0f;
        yAxis.p = true;
        yAxis.f = new ChartValueFormatter(0, lc);
        YAxis yAxis2 = chart.getAxisRight();
        yAxis2.a = false;
        XAxis xAxis = chart.getXAxis();
        xAxis.C = 2;
        xAxis.q = false;
        xAxis.r = true;
        xAxis.a(8);
        xAxis.e = Color.BLACK;
        xAxis.j = chartutils.Utils.convertDpToPixel(1f);
        xAxis.C = 2;
        xAxis.o = 1.0f;
        xAxis.p = true;

        // Values other than 0, 1 and 2 leave the x-axis formatter as it was.
        if (timeUnit == 0) {
            xAxis.f = new AxisLabelFormatter(lc, 0);
        } else if (1 == timeUnit) {
            xAxis.f = new AxisLabelFormatter(lc, 1);
        } else if (2 == timeUnit) {
            xAxis.f = new AxisLabelFormatter(lc, 2);
        }
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        Description desc = new Description();
        desc.text = "";
        chart.setDescription(desc);
        // Redraws with the new data before the animation starts.
        chart.invalidate();
        ChartAnimator ca = chart.E;
        EasingFunction easing = p8.a_2.b;
        int durationMillis = 1000;
        // Both animators share the chart's animator and easing; only the Y one gets an update
        // listener attached.
        ObjectAnimator phaseX = ObjectAnimator.ofFloat(ca, "phaseX", new float[]{0.0F, 1.0F});
        phaseX.setInterpolator(easing);
        phaseX.setDuration((long)durationMillis);
        ObjectAnimator phaseY = ObjectAnimator.ofFloat(ca, "phaseY", new float[]{0.0F, 1.0F});
        phaseY.setInterpolator(easing);
        phaseY.setDuration((long)durationMillis);
        phaseY.addUpdateListener(ca.a);
        phaseX.start();
        phaseY.start();
    }

    /**
     * With no partner selected the slices are type1Count, type2Count and type3Count with
     * totalCount in the centre; with one selected, its unreadCount, replyCount and status fill the
     * slices and its sortOrder the centre. Each label ends with its count, e.g. ": 4".
     */
    public final void drawPieChart() {
        UserProfile clinic = getSelectedPartner();
        if (clinic == null) {
            final ArrayList<PieEntry> pieEntries = new ArrayList<>();
            pieEntries.add(new PieEntry(type1Count, getString(R.string.case_type1) + ": " + type1Count));
            pieEntries.add(new PieEntry(type2Count, getString(R.string.case_type2) + ": " + type2Count));
            pieEntries.add(new PieEntry(type3Count, getString(R.string.case_type3) + ": " + type3Count));
            final ArrayList<Integer> colors = new ArrayList<>();
            colors.add(AppColors.softRed);
            colors.add(AppColors.softGreen);
            colors.add(AppColors.softCyan);
            pieChartController.updatePieChart(totalCount, getString(R.string.total), pieEntries, colors);

        } else {
            final ArrayList<PieEntry> pieEntries = new ArrayList<>();
            pieEntries.add(new PieEntry(clinic.unreadCount, getString(R.string.case_type1) + ": " + clinic.unreadCount));
            pieEntries.add(new PieEntry(clinic.replyCount, getString(R.string.case_type2) + ": " + clinic.replyCount));
            pieEntries.add(new PieEntry(clinic.status, getString(R.string.case_type3) + ": " + clinic.status));
            final ArrayList<Integer> colors = new ArrayList<>();
            colors.add(AppColors.softRed);
            colors.add(AppColors.softGreen);
            colors.add(AppColors.softCyan);
            pieChartController.updatePieChart(clinic.sortOrder, getString(R.string.total), pieEntries, colors);
        }
    }

    /**
     * Order matters: the dates are set before the labels and picker read them, partnerStatistics
     * is filled before requestCases sends its ids, and the chart controllers exist before
     * drawPieChart and drawLineChart use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_statistic);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // The default range is the seven days ending now, both ends as ISO-8601 instants in UTC.
        startDate = now.minusDays(7).format(DateTimeFormatter.ISO_INSTANT);
        endDate = AppUtils.getCurrentUtcIsoTime();

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 12));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.calendar, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            // Capitalize each word of the title
            String title = getString(R.string.case_statistics);
            if (title != null && !title.isEmpty()) {
                String[] words = title.split("\\s+");
                StringBuilder builder = new StringBuilder();
                for (String word : words) {
                    if (word.length() > 0) {
                        // e.g. "case STATISTICS" becomes "Case Statistics"; runs of whitespace
                        // collapse to single spaces.
                        builder.append(word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase());
                        builder.append(" ");
                    }
                }
                title = builder.toString().trim();
            }
            navigationBar.setTitle(title);
        }

        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
        recyclerView = (RecyclerView) findViewById(R.id.list_recyclerview);
        final int _1Column = 11;
        adapter = new MultiListAdapter(this, this, _1Column);
        recyclerView.setAdapter(adapter);
        // Partners are laid out in one horizontal row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        startDateView = (TextView) findViewById(R.id.start_date);
        endDateView = (TextView) findViewById(R.id.end_date);
        ImageView datePickerIcon = (ImageView) findViewById(R.id.date_picker);

        LinearLayout dateRangeArea = (LinearLayout) findViewById(R.id.date_range_area);
        dateRangeArea.setOnClickListener(new ActivityClickListener(this));

        Long startTimestamp = AppUtils.parseDateToMillis(startDate);
        Long endTimestamp = AppUtils.parseDateToMillis(endDate);
        // Formatting in UTC keeps the labels on the same calendar days as the stored UTC range
        // whatever the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(timeZone);
        String startDateStr = dateFormat.format(startTimestamp);
        String endDateStr = dateFormat.format(endTimestamp);
        startDateView.setText(startDateStr);
        endDateView.setText(endDateStr);

        segmentedControl = (SegmentedControlGroup) findViewById(R.id.segmented_control);
        // Starts the control on timeUnit; later changes go to SegmentedSelectionListener with 2.
        segmentedControl.queueSelection(timeUnit, false);
        segmentedControl.setOnSelectedOptionChangeCallback(new SegmentedSelectionListener(this, 2));

        Intent intent = getIntent();
        String json = intent.getStringExtra("partner_data_json_key");
        // A blank or malformed extra is ignored, leaving partnerData null and the partner list
        // empty.
        if (!AppUtils.isBlank(json)) {
            try {
                partnerData = new JSONArray(json);
            } catch (JSONException e) {
            }
        }

        PieChart pieChart = (PieChart) findViewById(R.id.case_pie_chart);
        pieChartController = new ActionHandler(pieChart);
        LineChart lineChart = (LineChart) findViewById(R.id.case_line_chart);
        lineChartController = new DelegateHolder(lineChart);

        partnerText = (TextView) findViewById(R.id.partner);
        // Tab 2 labels the partners as labs and tab 3 as clinics; other tabs keep the layout's
        // text.
        int tabIndex = SessionManager.getInstance().selectedTabIndex;
        if (tabIndex == 2) {
            partnerText.setText(getString(R.string.partner_lab));
        } else if (tabIndex == 3) {
            partnerText.setText(getString(R.string.partner_clinic));
        }

        // load initial data
        if (partnerData != null) {
            try {
                // Iterate over each clinic JSON object and add it to the ArrayList
                for (int i = 0; i < partnerData.length(); i++) {
                    JSONObject clinicJson = partnerData.getJSONObject(i);
                    // Convert each JSON object to a UserProfile object
                    UserProfile clinic = new UserProfile(clinicJson);
                    partnerStatistics.add(clinic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The charts are drawn at once from whatever caseRecords and the counts hold now, before
        // any reply arrives.
        requestCases(DEFAULT_INDEX);
        drawPieChart();
        drawLineChart();

        // Screens under 5 inches diagonal hide the date range label.
        if (AppUtils.getScreenDiagonalInches() < 5.0f) {
            TextView dateRangeLabel = (TextView) findViewById(R.id.date_range_label);
            if (dateRangeLabel != null) {
                dateRangeLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
