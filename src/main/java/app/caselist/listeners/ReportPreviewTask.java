/*
 * Runs deferred steps for the report preview screen, selected by an action code. Codes 0, 1 and 5
 * clear the expanded flag, and 4 clears the preview guard. Code 2 shows a share-failure dialog,
 * and 3 either opens the diagnosis share screen or shows that dialog. Any other code clears the
 * busy flag and reloads report images for "weixin". Every branch checks that the activity is
 * non-null before changing any state, so a null activity throws first.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

import app.dialog.ErrorDialog;
import app.support.AppColors;
import app.support.AppUtils;
import app.style.DialogStyle;
import kotlin.jvm.internal.Intrinsics;
import app.state.AppState;
import app.loading.LoadingState;

public final class ReportPreviewTask implements Runnable {
    public final int action;
    public final ReportPreviewActivity activity;
    
    public ReportPreviewTask(final ReportPreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action){
            case 5:{
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isExpanded = false;
                break;
            }
            case 4:{
                int NO_FLAG = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hasPreview = false;
                break;
            }
            case 3:
                int NO_FLAG = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideLoading();
                // Sharing needs both patientName and dentistName to be non-empty; if either is
                // empty, the failure dialog is shown instead.
                if (activity.patientName.length() > 0 && activity.dentistName.length() > 0) {
                    // Example: two runs 200 ms apart both reach this check. The first sets
                    // hasPreview and opens the share screen, the second returns here, and the
                    // action-4 task clears the flag 600 ms after the first run.
                    if (activity.hasPreview) {
                        Log.d("####", "is going to DiagnosisShareActivity");
                        return;
                    }
                    // blocks a second start until the delayed reset runs
                    activity.hasPreview = true;
                    // new Handler() binds to the looper of the current thread, so this task has to
                    // run on a thread that has one, such as the UI thread.
                    new Handler().postDelayed(new ReportPreviewTask(activity, 4), 600L);
                    // Even after passing the guard, no second share screen is started while one is
                    // already on top.
                    if (!AppUtils.isActivityOnTop(activity, DiagnosisShareActivity.class)) {
                        Intent intent_to_records = new Intent(activity, DiagnosisShareActivity.class);
                        // The share screen receives patientName, dentistName and clinicName under
                        // the keys share_report_url, share_report_qr_url and qr_expiration_date
                        // respectively.
                        intent_to_records.putExtra("share_report_url", activity.patientName);
                        intent_to_records.putExtra("share_report_qr_url", activity.dentistName);
                        intent_to_records.putExtra("qr_expiration_date", activity.clinicName);
                        activity.startActivity(intent_to_records);
                    } else {
                        Log.d("####", "DiagnosisShareActivity is running.");
                    }
                } else {
                    String get_share_report = activity.getString(R.string.fail_to_share_dia_report);
                    Intrinsics.checkNotNullExpressionValue(get_share_report, "getString(R.string.fail_to_share_dia_report)");
                    // As in action 2, the global loading state is replaced, and the dialog gets
                    // corner radius 16, a white background and elevation 100 before showNow.
                    AppState.loadingState = new LoadingState();
                    ErrorDialog errorDialog = ErrorDialog.newInstance(R.drawable.error, get_share_report);
                    errorDialog.init();
                    DialogStyle errorStyle = new DialogStyle();
                    errorStyle.cornerRadius = 16;
                    errorDialog.style = errorStyle;
                    errorDialog.update();
                    errorDialog.setBackgroundColor(AppColors.white);
                    errorDialog.elevation = 100.0f;
                    errorDialog.update();
                    errorDialog.showNow();
                }
                break;
            case 2:
                int NO2_FLAG = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideLoading();
                String get_share_report_error = activity.getString(R.string.fail_to_share_dia_report);
                Intrinsics.checkNotNullExpressionValue(get_share_report_error, "getString(R.string.fail_to_share_dia_report)");
                AppState.loadingState = new LoadingState();
                ErrorDialog errorDialog2 = ErrorDialog.newInstance(R.drawable.error, get_share_report_error);
                errorDialog2.init();
                DialogStyle errorStyle2 = new DialogStyle();
                errorStyle2.cornerRadius = 16;
                errorDialog2.style = errorStyle2;
                errorDialog2.update();
                errorDialog2.setBackgroundColor(AppColors.white);
                errorDialog2.elevation = 100.0f;
                errorDialog2.update();
                errorDialog2.showNow();
                break;
            case 1: {
                int NO3_FLAG = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isExpanded = false;
                break;
            }
            case 0: {
                int NO4_FLAG = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isExpanded = false;
                break;
            }
            // Any code other than 0 to 5 lands here: isBusy is cleared, then report images are
            // loaded with the argument "weixin".
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int NO5_FLAG = ReportPreviewActivity.NO_FLAG;
                activity.isBusy = false;
                activity.loadReportImages("weixin");
        }
    }

}
