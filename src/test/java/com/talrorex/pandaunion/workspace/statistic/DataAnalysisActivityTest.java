package com.talrorex.pandaunion.workspace.statistic;

import android.content.Intent;
import android.os.Looper;

import com.talrorex.pandaunion.StandInServerRule;
import com.talrorex.pandaunion.workspace.WorkspaceTesting;
import com.tool.monthpicker.MonthPickerDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.DeviceCaseDataFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18, the data analysis: the cases-by-month page, its month picker. */
@RunWith(RobolectricTestRunner.class)
public class DataAnalysisActivityTest {

    @Rule
    public StandInServerRule stand = new StandInServerRule();

    private ActivityController<DataAnalysisActivity> controller;
    private DataAnalysisActivity activity;
    private CaseDataByMonthFragment month;

    @Before
    public void open() {
        stand.signIn("en");
        StatisticActivity dashboard = Robolectric.buildActivity(StatisticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatisticActivity.class)).setup().get();
        // setup() returns before the partner list arrives, so this waits until mPartnerData is
        // set, and partners below is never null.
        StandInServerRule.await(() -> dashboard.mPartnerData != null);
        JSONArray partners = dashboard.mPartnerData;
        // The intent the dashboard's menu builds.
        Intent intent = new Intent(dashboard, DataAnalysisActivity.class).putExtra("partner_data_json_key", partners.toString());
        controller = Robolectric.buildActivity(DataAnalysisActivity.class, intent).setup();
        activity = controller.get();
        // Page order matters here: index 0 must be the month page, or this cast throws
        // ClassCastException.
        month = (CaseDataByMonthFragment) activity.pagerAdapter.fragments.get(0);
        StandInServerRule.await(() -> !activity.isBusy && month.startMonthText != null && !month.loading);
    }

    @Test
    public void theMonthPageListsThePartnersCasesOfThisMonth() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, and the month has no leading zero: month
        // index 4 is shown as the year followed by "-5".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), month.startMonthText.getText().toString());
        assertFalse(activity.partners.isEmpty());
        assertEquals(activity.partners.size(), month.items.size());
    }

    @Test
    public void leavingAfterTheDevicePageWasShownClosesTheScreen() {
        activity.viewPager.setCurrentItem(1, false);
        // Running the main looper's queued work lets the ViewPager add the second page's fragment
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCaseDataFragment device = (DeviceCaseDataFragment) activity.pagerAdapter.fragments.get(1);
        assertTrue(device.isAdded());
        // The test passes only if destroying with the device page attached throws nothing.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void pickingAMonthReloadsThatMonth() {
        month.selectMonthArea.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MonthPickerDialog picker = (MonthPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Position 0 of the grid is the first month, so the reload below is for January of the
        // current year.
        picker.pickerView.monthGrid.performItemClick(null, 0, 0);
        WorkspaceTesting.click(picker, activity.getString(android.R.string.ok));
        StandInServerRule.await(() -> !month.loading);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "-1", month.startMonthText.getText().toString());
        // Picking January leaves a range from month 1 to month 2 within the same year.
        assertEquals(1, month.startMonth);
        assertEquals(2, month.endMonth);
        assertEquals(year, month.endYear);
        assertFalse(picker.isShowing());
    }

    @Test
    public void aReloadedMonthReachesTheListOnlyOnTheMainThread() throws Exception {
        Object first = month.items.get(0);
        month.loadStatistics();
        StandInServerRule.awaitAnswerOffTheMainThread(() -> !month.loading);
        // The answer was taken in off the main thread, yet the first row is still the same object,
        // so the list changes only once the main thread runs.
        assertSame(first, month.items.get(0));
        StandInServerRule.await(() -> month.items.get(0) != first);
        assertEquals(activity.partners.size(), month.adapter.getItemCount());
    }
}
