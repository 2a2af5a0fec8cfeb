/*
 * Runnable that CaseStatisticActivity code posts to the UI thread, with action choosing which part
 * of the statistics screen to update. The success codes continue the chain: 1 sorts partners,
 * draws the pie chart and starts the report request, and 3 hides loading and draws the line chart.
 * Code 0 clears the date-range-opening flag. Codes 2 and 4 post an ActionRunnable one second
 * later, and 4 hides loading first.
 */
package app.zendenor;

import android.os.Handler;

import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import helpers.ListComparator;
import app.settings.handlers.ActionRunnable;

import java.util.Collections;

public final class StatisticUiTask implements Runnable {
    public final int action;
    public final CaseStatisticActivity activity;

    public StatisticUiTask(CaseStatisticActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.dateRangeOpening = false;
                break;
            case 1:
                this.activity.selectedReportType = 3;
                // When requestState is not 0, only the report type changes; the sort, the redraw
                // and the report request are skipped.
                if (this.activity.requestState == 0) {
                    Collections.sort(this.activity.partnerStatistics, new ListComparator(6, this.activity));
                    this.activity.adapter.d();
                    this.activity.drawPieChart();
                    this.activity.requestReport(this.activity.timeUnit);
                }
                break;
            case 2:
                new Handler().postDelayed(new ActionRunnable(23, this), 1000L);
                break;
            case 3:
                this.activity.hideLoading();
                this.activity.selectedReportType = 3;
                this.activity.drawLineChart();
                break;
            default:
                // Any code other than 0 to 3 lands here, not only 4.
                this.activity.hideLoading();
                new Handler().postDelayed(new ActionRunnable(24, this), 1000L);
        }
    }
}
