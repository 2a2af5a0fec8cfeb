/*
 * Receives a finished bitmap and routes it by kind to one of four activities: 0 to
 * AddDentalIssueActivity, 1 to DiagnosisEdit3Activity, 2 to ReportSettingActivity, and any other
 * value to FeedbackDetailActivity. The activity passed in must be the type its kind expects, or
 * the cast throws ClassCastException. The first three kinds save the bitmap as a PNG under a fresh
 * path from Analytics.newImagePath. Only if that save succeeds do they record the path and post
 * follow-up work to the UI thread. The last kind hands the bitmap straight to addImage, and a
 * shared BooleanRef lets only the first delivery through.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;

import app.image.BitmapCallback;
import kotlin.jvm.internal.Ref;
import app.support.Analytics;
import app.support.AppUtils;

import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.caselist.ReportSettingActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapSaveCallback extends BitmapCallback {
    // guards against handling the same bitmap twice
    public final Ref.BooleanRef callbackState;
    public final BaseActivity activity;
    // selects which activity receives the bitmap
    public final int kind;

    /**
     * The same BooleanRef can be given to several callbacks; whichever sets it first makes the
     * others ignore every later bitmap.
     */
    public BitmapSaveCallback(Ref.BooleanRef callbackState, BaseActivity baseActivity, int kind) {
        super();
        this.kind = kind;
        this.callbackState = callbackState;
        this.activity = baseActivity;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        int kind = this.kind;
        BaseActivity activity = this.activity;
        Ref.BooleanRef callbackState = this.callbackState;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                if (!callbackState.element) {
                    // The flag is set before the save is attempted, so a failed save still blocks
                    // any retry through this flag.
                    callbackState.element = true;
                    AddDentalIssueActivity issueActivity = (AddDentalIssueActivity) activity;
                    Objects.requireNonNull(issueActivity);
                    String path = Analytics.newImagePath();
                    if (AppUtils.saveBitmapWithFormat(bitmap, path, Bitmap.CompressFormat.PNG)) {
                        ToothRecord currentIssue = issueActivity.currentIssue;
                        if (currentIssue != null) {
                            Set flags = currentIssue.flags;
                            if (flags != null) {
                                // The saved path is added to the record's flags set; a null record
                                // or set skips this step, but the UI task is still posted.
                                flags.add(path);
                            }
                        }
                        issueActivity.runOnUiThread(new AddDentalIssueTask(issueActivity, 0));
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                if (!callbackState.element) {
                    callbackState.element = true;
                    DiagnosisEdit3Activity diagnosisActivity = (DiagnosisEdit3Activity) activity;
                    Objects.requireNonNull(diagnosisActivity);
                    // restartPending is set before the save is attempted, so it stays true even
                    // when saving fails.
                    diagnosisActivity.restartPending = true;
                    String path = Analytics.newImagePath();
                    if (AppUtils.saveBitmapWithFormat(bitmap, path, Bitmap.CompressFormat.PNG)) {
                        ToothRecord currentItem = diagnosisActivity.currentItem;
                        if (currentItem != null) {
                            Set flags = currentItem.flags;
                            if (flags != null) {
                                flags.add(path);
                            }
                        }
                        diagnosisActivity.runOnUiThread(new DiagnosisEdit3Runnable(diagnosisActivity, 0));
                    }
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                if (!callbackState.element) {
                    callbackState.element = true;
                    ReportSettingActivity reportActivity = (ReportSettingActivity) activity;
                    Objects.requireNonNull(reportActivity);
                    int pendingPickType = reportActivity.pendingPickType;
                    ReportImageTask task;
                    // pendingPickType 0 saves into logoTempPath and 1 into bgTempPath; any other
                    // value returns without saving or posting, with the flag already set.
                    if (pendingPickType == 0) {
                        String path = Analytics.newImagePath();
                        if (!AppUtils.saveBitmapWithFormat(bitmap, path, Bitmap.CompressFormat.PNG)) {
                            return;
                        }
                        reportActivity.logoTempPath = path;
                        // The task receives the in-memory bitmap, with mode 0 on the logo path and
                        // mode 1 on the background path.
                        task = new ReportImageTask(reportActivity, bitmap, 0);
                    } else {
                        if (pendingPickType != 1) {
                            return;
                        }
                        String path = Analytics.newImagePath();
                        if (!AppUtils.saveBitmapWithFormat(bitmap, path, Bitmap.CompressFormat.PNG)) {
                            return;
                        }
                        reportActivity.bgTempPath = path;
                        task = new ReportImageTask(reportActivity, bitmap, 1);
                    }
                    reportActivity.runOnUiThread(task);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                // No file is written here, and addImage runs on the calling thread rather than
                // through runOnUiThread.
                if (!callbackState.element) {
                    callbackState.element = true;
                    ((FeedbackDetailActivity) activity).addImage(bitmap);
                }
                return;
        }
    }
}
