/*
 * Shares the report screen's video through AppUtils.shareVideo when clicked, using the report
 * activity's dsdId, and skips blank ids so no share starts without an id.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import app.support.AppUtils;

public final class ReportOpenListener implements View.OnClickListener {
    public final DSDReportActivity report;
    public ReportOpenListener(DSDReportActivity report){
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        DSDReportActivity activity = this.report;
        if(!AppUtils.isBlank(activity.dsdId)) {
            AppUtils.shareVideo(activity, activity.dsdId);
        }
    }
}
