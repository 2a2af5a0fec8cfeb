/*
 * Drives the main DSD screen after an upload, picked by mode: 0 logs the upload and requests the
 * result by id, 1 shows the finished video and clears the busy state, and any other mode waits or
 * fails. Each step logs an analytics event carrying the dsd_id. The task reads and writes the
 * activity's requestSource, isBusy, layout and handler.
 */
package app.dsd.listener;

import android.os.Bundle;
import android.os.Handler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;

import app.settings.handlers.ActionRunnable;
import app.support.Analytics;
import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class DsdRefreshTask implements Runnable{
    public final int mode;
    public final DSDActivity activity;
    /**
     * Id reported in analytics and, in mode 0, passed to requestDsdById; mode 1 plays
     * activity.dsdId instead.
     */
    public final String dsdId;
    public DsdRefreshTask(DSDActivity activity, String dsdId, int mode){
        this.mode = mode;
        this.activity = activity;
        this.dsdId = dsdId;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Bundle report = new Bundle();
                report.putString("dsd_id", dsdId);
                Analytics.logEvent("dsd_upload_succeeded", report);
                activity.layout.setTipVisible(true);
                Analytics.logEvent("dsd_refresh_start", report);
                activity.requestDsdById(dsdId);
                break;
            case 1:
                Bundle report12 = new Bundle();
                report12.putString("dsd_id", dsdId);
                Analytics.logEvent("dsd_succeeded", report12);
                activity.layout.playVideo(activity.dsdId);
                activity.layout.setActionVisible(true);
                activity.layout.setTipVisible(false);
                activity.requestSource = 0;
                activity.isBusy = false;
                activity.hideLoading();
                activity.layout.hideProgress();
                break;
            default:
                // While requestSource is above zero, an ActionRunnable built from this task is
                // posted on the activity's handler 5000 ms later; at zero or below, the run ends
                // as a timeout with a dsd_failed event and a failure dialog.
                if (activity.requestSource > 0) {
                    Handler handler = activity.handler;
                    ActionRunnable action2 = new ActionRunnable(15, this);
                    handler.postDelayed(action2, 5000L);
                } else {
                    Bundle report2 = new Bundle();
                    report2.putString("dsd_id", dsdId);
                    report2.putString("reason", "time out");
                    Analytics.logEvent("dsd_failed", report2);
                    activity.layout.setTipVisible(false);
                    activity.requestSource = 0;
                    activity.isBusy = false;
                    activity.hideLoading();
                    activity.layout.hideProgress();
                    AppState.style = new LoadingState();
                    MessageDialog dialog = MessageDialog.show(activity.getString(R.string.failed), activity.getString(R.string.refresh_dsd_error), activity.getString(R.string.ok));
                    // The OK button gets DsdDialogConfirmListener mode 0, which has no branch in
                    // confirmDsdAction, so pressing OK starts no request.
                    dialog.okListener = new DsdDialogConfirmListener(0, this);
                    DialogStyle style = new DialogStyle();
                    style.fontSize = 16;
                    dialog.setOkTextStyle(style);
                }
        }
    }
}
