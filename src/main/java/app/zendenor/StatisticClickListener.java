/*
 * Click listener that asks StatisticActivity to navigate to the case statistic screen.
 */
package app.zendenor;

import android.view.View;

import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

public final class StatisticClickListener implements View.OnClickListener {

    public final StatisticActivity activity;

    public StatisticClickListener(StatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigateToCaseStatistic();
    }
}
