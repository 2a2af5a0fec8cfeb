/*
 * Drives the new-DSD screen after an upload, chosen by mode: 0 logs the upload and submits the id,
 * 1 plays the video and opens the report, and any other mode waits or checks for a result image.
 * Analytics events carry the dsd_id, and the activity's pendingAction decides whether to keep
 * waiting.
 */
package app.dsd.listener;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;

import app.settings.handlers.ActionRunnable;

import app.support.Analytics;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.state.AppState;
import app.loading.LoadingState;
import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class NewDsdRefreshTask implements Runnable{
    public final int mode;
    public final NewDSDActivity activity;
    public final String dsdId;
    public NewDsdRefreshTask(NewDSDActivity activity, String dsdId, int mode){
        this.mode = mode;
        this.activity = activity;
        this.dsdId = dsdId;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                Bundle report = new Bundle();
                report.putString("dsd_id", dsdId);
                Analytics.logEvent("dsd_upload_succeeded", report);
                activity.dsdLayout.setTipVisible(true);
                Analytics.logEvent("dsd_refresh_start", report);
                activity.submitDsd(dsdId);
                break;
            case 1:
                Bundle report1 = new Bundle();
                report1.putString("dsd_id", dsdId);
                Analytics.logEvent("dsd_succeeded", report1);
                activity.dsdLayout.playVideo(activity.dsdId);
                activity.dsdLayout.setActionVisible(true);
                activity.resetAfterCancel();
                activity.openReport();
                break;
            default:
                // A positive pendingAction posts an ActionRunnable built from this task on the
                // activity's handler 5000 ms later.
                if(activity.pendingAction > 0){
                    Handler h = activity.handler;
                    ActionRunnable a = new ActionRunnable(20, this);
                    h.postDelayed(a, 5000L);
                }else{
                    ApiUrls.getInstance().getClass();
                    // Before giving up, the result image is fetched from getFaceResultUrl plus "/"
                    // and the id, for example <base>/abc for dsdId abc; any non-null bitmap counts
                    // as success.
                    Object url = ApiUrls.getFaceResultUrl() + "/" + activity.dsdId;
                    Bitmap b = AppUtils.loadBitmap((String) url);
                    if(b != null){
                        activity.resetAfterCancel();
                        activity.openReport();
                    }else{
                        // A null bitmap makes the timeout final: dsd_failed is logged with reason
                        // "time out" and a failure dialog is shown.
                        Bundle report2 = new Bundle();
                        report2.putString("dsd_id", dsdId);
                        report2.putString("reason", "time out");
                        Analytics.logEvent("dsd_failed", report2);
                        activity.resetAfterCancel();
                        AppState.style = new LoadingState();
                        MessageDialog dialog = MessageDialog.show(activity.getString(R.string.failed), activity.getString(R.string.refresh_dsd_error), activity.getString(R.string.ok));
                        // Mode 8 has no branch in confirmDsdAction, so pressing OK sends no
                        // request.
                        dialog.okListener = new DsdDialogConfirmListener(8, this);
                        DialogStyle s = new DialogStyle();
                        s.fontSize = 16;
                        dialog.setOkTextStyle(s);
                    }
                }
        }
    }
}
