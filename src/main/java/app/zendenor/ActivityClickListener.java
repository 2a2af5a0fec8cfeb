/*
 * Click handler that keeps one CaseStatisticActivity and, on every click, passes it to that
 * activity's static openDateRangePicker.
 */
package app.zendenor;

import android.view.View;

import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final CaseStatisticActivity activity;

    public ActivityClickListener(CaseStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CaseStatisticActivity.openDateRangePicker(this.activity);
    }
}
