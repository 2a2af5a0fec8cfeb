package com.talrorex.pandaunion.workspace.statistic;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18, the statistics dashboard: case counts per range, partners, devices, the case detail. */
@RunWith(RobolectricTestRunner.class)
public class StatisticActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private StatisticActivity activity;

    @Before
    public void open() {
        stand.signIn("en");
        activity = Robolectric.buildActivity(StatisticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatisticActivity.class)).setup().get();
        // The case counts are asked range after range (all, day, week, 30 days).
        StandInServerRule.await(() -> activity.rangeType == 3 && !activity.isBusy
                && !activity.isLoadFriendStatisticBusy && !activity.isLoadDeviceStatisticBusy);
        // idleFor also runs main-thread work posted with a delay of up to two seconds, which a
        // plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theDashboardShowsTheServersCounts() {
        assertTrue(activity.caseCount > 0);
        // caseCount must split exactly into caseOtherCount and friendCount.
        assertEquals(activity.caseCount, activity.caseOtherCount + activity.friendCount);
        // The three type counts may leave some cases out, so only an upper bound is checked.
        assertTrue(activity.caseOrthodonticsCount + activity.caseImplantCount + activity.caseRestorationCount <= activity.caseCount);
        // en_clinic's seeded cases are 1, 6 and 11 days old
        assertTrue(activity.mCaseTotal <= 1);
        // From those ages, the 1- and 6-day-old cases fall within a week, giving 2, and all three
        // fall within 30 days, giving 3; the day count is only bounded above because the 1-day-old
        // case may land on either side of the day window.
        assertEquals(activity.getString(R.string.day) + ": " + activity.mCaseTotal, activity.dayCount.getText().toString());
        assertEquals(activity.getString(R.string.week) + ": 2", activity.weekCount.getText().toString());
        assertEquals(activity.getString(R.string.month) + ": 3", activity.monthCount.getText().toString());
        assertEquals(String.valueOf(activity.mPartnerData.length()), activity.partnerCount.getText().toString());
        assertTrue(activity.completedRequests > 0);
        assertEquals(String.valueOf(activity.completedRequests), activity.deviceCount.getText().toString());
    }

    @Test
    public void theDetailButtonOpensTheCaseStatisticsWithTheCounts() {
        activity.detailButton.performClick();
        // Robolectric records the started intent instead of launching the screen, and
        // getNextStartedActivity takes it off that record, so each test reads it once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseStatisticActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.mPartnerData.toString(), next.getStringExtra("partner_data_json_key"));
        assertEquals(activity.caseCount, next.getIntExtra("mCaseCount", -1));
        assertEquals(activity.caseImplantCount, next.getIntExtra("mCaseImplantCount", -1));
    }

    @Test
    public void theCaseStatisticsCountThePartnersCasesOfTheLastWeek() {
        activity.detailButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CaseStatisticActivity cases = Robolectric.buildActivity(CaseStatisticActivity.class, next).setup().get();
        StandInServerRule.await(() -> !cases.isBusy);
        assertEquals(activity.mPartnerData.length(), cases.partnerStatistics.size());
        assertTrue(cases.type1Count + cases.type2Count + cases.type3Count <= cases.totalCount);
        assertTrue(cases.totalCount <= activity.mCaseExtractionCount);
        // LocalDate.toString gives ISO yyyy-MM-dd, so the views must show UTC dates in that form,
        // with the start seven days before the end.
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString(), cases.endDateView.getText().toString());
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.UTC).minusDays(7).toString(), cases.startDateView.getText().toString());
        // the Day tab's total line goes through both cases of the week, one a day
        StandInServerRule.await(() -> !cases.reportRequestPending && !cases.caseRecords.isEmpty());
        com.github.mikephil.charting.data.LineDataSet total = ((com.github.mikephil.charting.charts.LineChart)
                cases.lineChartController.target).getData().dataSets.get(3);
        // Index 3 of the data sets is read as the total line; the sum is compared with delta 0,
        // which float sums of whole counts meet exactly.
        assertEquals(2, total.entries.size());
        assertEquals(2f, total.entries.get(0).getY() + total.entries.get(1).getY(), 0f);
    }

    @Test
    public void askingTheReportAgainChangesItsRecordsOnlyOnTheMainThread() throws Exception {
        activity.detailButton.performClick();
        CaseStatisticActivity cases = Robolectric.buildActivity(CaseStatisticActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandInServerRule.await(() -> !cases.isBusy && !cases.reportRequestPending && !cases.caseRecords.isEmpty());
        Object shown = cases.caseRecords.get(0);
        cases.requestReport(cases.timeUnit);
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !cases.reportRequestPending);
        // The answer is in, but the main thread has not run yet: the chart's records are as they were.
        assertSame(shown, cases.caseRecords.get(0));
        // await lets the main thread run, after which the first record is a new object, showing
        // the answer was applied there.
        StandInServerRule.await(() -> cases.caseRecords.get(0) != shown);
    }

    @Test
    public void theCaseStatisticsChartNamesThePointsDay() {
        activity.detailButton.performClick();
        CaseStatisticActivity cases = Robolectric.buildActivity(CaseStatisticActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        StandInServerRule.await(() -> !cases.isBusy && !cases.reportRequestPending && !cases.caseRecords.isEmpty());
        com.github.mikephil.charting.components.XAxis xAxis = ((com.github.mikephil.charting.charts.LineChart)
                cases.lineChartController.target).getXAxis();
        // 2024-05-04 00:00 UTC held as a float lands 34 s before midnight
        assertEquals("05-04", xAxis.f.getFormattedValue((float) 1714780800000L));
    }

    @Test
    public void theDataAnalysisHoldsItsThreePagesAndLoadsTheDeviceNumbers() {
        Intent intent = new Intent(activity, DataAnalysisActivity.class)
                .putExtra("partner_data_json_key", activity.mPartnerData.toString());
        DataAnalysisActivity analysis = Robolectric.buildActivity(DataAnalysisActivity.class, intent).setup().get();
        StandInServerRule.await(() -> !analysis.isBusy);
        // The analysis pager holds three pages and one partner per JSON entry, and it starts on
        // page 0.
        assertEquals(3, analysis.pagerAdapter.getItemCount());
        assertEquals(activity.mPartnerData.length(), analysis.partners.size());
        assertEquals(0, analysis.viewPager.getCurrentItem());

        // the device page's menu holds the loaded numbers; the second (no cases) leaves no rows
        analysis.viewPager.setCurrentItem(1, false);
        app.zendenor.DeviceCaseDataFragment devices = (app.zendenor.DeviceCaseDataFragment) analysis.pagerAdapter.getFragment(1);
        StandInServerRule.await(() -> devices.deviceTextView != null && !devices.loading && devices.deviceItems.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A touch down at (5, 5) on the device text is what shows deviceCountRequest here, and it
        // then holds two entries.
        devices.deviceTextView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(2, devices.deviceCountRequest.getItems().size());
        // Clicking position 1 picks the second entry, and the idle lets the click's posted work
        // run before the test waits for the reload to empty the rows.
        devices.deviceCountRequest.listView.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandInServerRule.await(() -> !devices.loading && devices.deviceItems.isEmpty());
    }
}
