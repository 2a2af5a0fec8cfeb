/*
 * Handles a button tap for ReportPreviewActivity, chosen by the action code: action 0 returns to
 * CaseDetailActivity, and any other value reloads the report images with the argument "url" once a
 * network connection is present.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.dialog.MessageDialog;
import app.support.AppUtils;
import app.dialog.MessageDialog;
import app.ui.action.ActionClickListener;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

public final class ReportPreviewClickListener2 implements ActionClickListener {
    // Selects which dialog button this listener handles.
    public final int action;
    public final ReportPreviewActivity activity;

    public ReportPreviewClickListener2(ReportPreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(MessageDialog item, View view) {
        switch (this.action) {
            case 0:
                MessageDialog it = (MessageDialog) item;
                int i = ReportPreviewActivity.NO_FLAG;
                // These flags bring an existing CaseDetailActivity in the task to the front and
                // clear the screens above it, instead of starting another copy.
                Intent intent = new Intent(this.activity, CaseDetailActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(603979776);
                this.activity.startActivity(intent);
                return;
            default:
                MessageDialog it2 = (MessageDialog) item;
                int i2 = ReportPreviewActivity.NO_FLAG;
                Log.d("####", "clicked yes button");
                // Without a connection, only a toast is shown and nothing loads; the check runs
                // again on each tap.
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                    return;
                }
                ReportPreviewActivity reportPreviewActivity = this.activity;
                reportPreviewActivity.loadReportImages("url");
                return;
        }
    }
}
