/*
 * Runnable that applies the result of one StatisticActivity load to its views, with taskType
 * choosing the step. Branches 0, 3 and 5 hide loading, reset retryCount to 3 and then animate a
 * count or fill the charts and labels. Branches 1, 4 and default hide loading and post an
 * ActionRunnable for this task after a delay, and 2 only clears shouldGoCaseStatistic. Branch 3
 * ends by calling loadCaseStatistic with rangeType + 1, so each range's load leads into the next.
 */
package app.zendenor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import p8.a_2;
import app.chart.PieRenderer;
import b3.EasingFunction;
import com.github.mikephil.charting.data.PieEntry;
import app.chart.PieChartDataSet;
import app.chart.PieChartData;
import app.chart.AxisLabelFormatter;
import app.chart.ChartUtils;
import app.settings.handlers.ActionRunnable;
import app.support.AnimationUpdater;
import app.support.AppColors;
import app.common.UrlBuilder;

public final class StatisticUpdateTask implements Runnable{

    public final int taskType;
    public final StatisticActivity activity;

    public StatisticUpdateTask(StatisticActivity activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                this.activity.hideLoading();
                // A success resets the counter to 3.
                this.activity.retryCount = 3;
                // Count the label up from 0 to the loaded value
                TextView countLabel = this.activity.deviceCount;
                // The animation runs over 1000 ms, and the updater is given the label to write
                // into.
                ValueAnimator animator = ValueAnimator.ofInt(0, this.activity.completedRequests);
                animator.setDuration(1000);
                animator.addUpdateListener(new AnimationUpdater(0, countLabel));
                animator.start();
                return;
            }
            case 1:
                this.activity.hideLoading();
                // After one second, ActionRunnable receives this task.
                new Handler().postDelayed(new ActionRunnable(25, this), 1000);
                return;
            case 2:
                // Only the flag changes here; loading is not hidden.
                this.activity.shouldGoCaseStatistic = false;
                return;
            case 3:
                this.activity.hideLoading();
                this.activity.retryCount = 3;
                // Range 0 draws the two pie charts, and any other range fills the month, week and
                // day labels.
                if (this.activity.rangeType == 0) {
                    ArrayList<PieEntry> entries1 = new ArrayList<>();
                    // Each slice gets its count as its value and a "name: count" label.
                    entries1.add(new PieEntry(this.activity.caseOrthodonticsCount, this.activity.getString(R.string.case_type1) + ": " + this.activity.caseOrthodonticsCount));
                    entries1.add(new PieEntry(this.activity.caseImplantCount, this.activity.getString(R.string.case_type2) + ": " + this.activity.caseImplantCount));
                    entries1.add(new PieEntry(this.activity.caseRestorationCount, this.activity.getString(R.string.case_type3) + ": " + this.activity.caseRestorationCount));
                    final ArrayList<Integer> colors = new ArrayList<>();
                    colors.add(AppColors.softRed);
                    colors.add(AppColors.softGreen);
                    colors.add(AppColors.softCyan);
                    // The total, the entries and the colors are passed together, and the colors
                    // follow the same order as the entries.
                    this.activity.caseChart.updatePieChart(this.activity.caseCount, this.activity.getString(R.string.total), entries1, colors);
                    ArrayList<PieEntry> entries2 = new ArrayList<>();
                    entries2.add(new PieEntry(this.activity.caseOtherCount, this.activity.getString(R.string.downloaded) + ": " + this.activity.caseOtherCount));
                    entries2.add(new PieEntry(this.activity.friendCount, this.activity.getString(R.string.not_downloaded) + ": " + this.activity.friendCount));
                    ArrayList<Integer> colors2 = new ArrayList<>();
                    colors2.add(AppColors.iosBlue);
                    colors2.add(AppColors.iosGray);
                    String text = "0%";
                    // The center text is the share of caseOtherCount. For example, 3 and 1 give 3
                    // / 4 * 100 = "75.0%", and a zero total keeps "0%" so there is no division by
                    // zero.
                    int count1 = this.activity.caseOtherCount + this.activity.friendCount;
                    if (count1 != 0) text = String.format("%.1f%%", (double) this.activity.caseOtherCount * 1.0 / (double) count1 * 100);
                    int count = this.activity.caseOtherCount + this.activity.friendCount;
                    // deviceChart's target must be a PieChart, or this cast throws
                    // ClassCastException.
                    final PieChart chart = (PieChart) this.activity.deviceChart.target;
                    chart.setDrawHoleEnabled(true);
                    chart.setHoleRadius(75);
                    // An empty chart is drawn as a full hole
                    if (count == 0) {
                        chart.setHoleRadius(100);
                        chart.setHoleColor(AppColors.backgroundGray);
                    } else {
                        chart.setHoleRadius(75);
                    }
                    final PieChartDataSet dataSet = new PieChartDataSet(entries2);
                    dataSet.colors = colors2;
                    dataSet.drawValues = true;
                    dataSet.valueTextSize = ChartUtils.dpToPixel(12);
                    dataSet.init();
                    dataSet.valueTypeface = Typeface.DEFAULT;
                    dataSet.shiftFactor = 0.3f;
                    dataSet.segmentOffsetFactor = 0.2f;
                    dataSet.sliceSpaceDistance = 80f;
                    dataSet.valueLineColor = AppColors.separatorColor;
                    // The value position, line width and line offset are set on the data set
                    // before it is wrapped in the chart data below.
                    dataSet.valuePosition = 2;
                    dataSet.drawValueLines = false;
                    dataSet.valueLineWidth = ChartUtils.dpToPixel(2);
                    dataSet.valueLineOffset = ChartUtils.dpToPixel(5);
                    final PieChartData pieData = new PieChartData(dataSet);
                    // The formatter is given the chart, and the chart is set to use percent
                    // values.
                    pieData.setValueFormatter(new AxisLabelFormatter(chart));
                    chart.setCenterText(text);
                    chart.setUsePercentValues(true);
                    chart.setData(pieData);
                    // Redraws the chart with the new data before the phase animation starts.
                    chart.invalidate();
                    // Animate the chart phase from 0 to 1
                    EasingFunction easing = a_2.b;
                    PieRenderer chartAnimator = chart.E;
                    // ObjectAnimator sets "phaseY" through reflection, so the target needs a
                    // setPhaseY(float) setter.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(chartAnimator, "phaseY", new float[]{0.0F, 1.0F});
                    animator.setInterpolator(easing);
                    animator.setDuration(1000);
                    // Each animation frame reaches the target's update listener.
                    animator.addUpdateListener(chartAnimator.updateListener);
                    animator.start();
                } else {
                    // Each label reads "<name>: <count>" and gets two black spans, one over the
                    // prefix and one from the prefix's last character to the end.
                    String prefix1 = this.activity.getString(R.string.month) + ": ";
                    SpannableString ss1 = new SpannableString(UrlBuilder.newBuilder(prefix1).append(this.activity.mCaseProsthodonticsCount).toString());
                    ss1.setSpan(new ForegroundColorSpan(AppColors.black), 0, prefix1.length(), 0);
                    ss1.setSpan(new ForegroundColorSpan(AppColors.black), prefix1.length() - 1, ss1.length(), 0);
                    this.activity.monthCount.setText(ss1);
                    String prefix2 = this.activity.getString(R.string.week) + ": ";
                    SpannableString ss2 = new SpannableString(UrlBuilder.newBuilder(prefix2).append(this.activity.mCaseExtractionCount).toString());
                    ss2.setSpan(new ForegroundColorSpan(AppColors.black), 0, prefix2.length(), 0);
                    ss2.setSpan(new ForegroundColorSpan(AppColors.black), prefix2.length() - 1, ss2.length(), 0);
                    this.activity.weekCount.setText(ss2);
                    String prefix3 = this.activity.getString(R.string.day) + ": ";
                    SpannableString ss3 = new SpannableString(UrlBuilder.newBuilder(prefix3).append(this.activity.mCaseTotal).toString());
                    ss3.setSpan(new ForegroundColorSpan(AppColors.black), 0, prefix3.length(), 0);
                    ss3.setSpan(new ForegroundColorSpan(AppColors.black), prefix3.length() - 1, ss3.length(), 0);
                    this.activity.dayCount.setText(ss3);
                }
                // Requests the next range type whichever branch ran above.
                this.activity.loadCaseStatistic(this.activity.rangeType + 1);
                return;
            case 4:
                this.activity.hideLoading();
                // Waits three seconds, longer than the other delayed branches.
                new Handler().postDelayed(new ActionRunnable(26, this), 3000);
                return;
            case 5: {
                this.activity.hideLoading();
                this.activity.retryCount = 3;
                int count = 0;
                // The partner count stays 0 when no partner data was loaded, and the right
                // navigation button is shown only when data is present.
                if (this.activity.mPartnerData != null) {
                    count = this.activity.mPartnerData.length();
                    this.activity.navigationBar.showRightButton();
                }
                // Count the label up from 0 to the number of partners
                TextView countLabel = this.activity.partnerCount;
                ValueAnimator animator = ValueAnimator.ofInt(0, count);
                animator.setDuration(1000);
                animator.addUpdateListener(new AnimationUpdater(0, countLabel));
                animator.start();
                return;
            }
            default:
                this.activity.hideLoading();
                // Like branch 1, this waits one second before ActionRunnable runs with this task.
                new Handler().postDelayed(new ActionRunnable(27, this), 1000);
        }
    }
}
