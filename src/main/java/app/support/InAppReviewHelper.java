/*
 * Starts the in-app review prompt for an activity from a previously obtained review info. When the
 * info says no prompt is needed, an already completed task stands in. Otherwise
 * PlayCoreDialogWrapperActivity is started with the confirmation intent, and the task comes from a
 * TaskCompletionSource given to a result receiver. Either way, InAppReviewShowListener logs the
 * outcome.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talrorex.pandaunion.settings.AboutActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import y4.CompletedTasks;

public final class InAppReviewHelper {

    public static InAppReviewHelper instance;

    public Activity activity = null;
    public n6.ReviewInfo reviewInfo = null;

    public InAppReviewHelper(AboutActivity activity) {
        this.activity = activity;
    }

    public void launchReviewFlow(n6.ReviewInfo reviewInfo) {
        // A null info returns before any task is created, so nothing is logged.
        if (reviewInfo == null) {
            return;
        }

        final Activity activity = this.activity;
        Context context = activity.getApplicationContext();
        if (context == null) {
            context = activity;
        }
        n6.ReviewManager factory = new n6.ReviewManager(context);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The argument is cast without a check, so it must be an n6.PromptReviewInfo.
        n6.PromptReviewInfo reviewInfo2 = (n6.PromptReviewInfo) reviewInfo;
        f5.CompletableTask launchTask;
        // When reviewInfo2.noPromptNeeded is set, no dialog activity is started.
        if (reviewInfo2.noPromptNeeded) {
            launchTask = CompletedTasks.forResult(null);
        } else {
            // The extras carry the confirmation intent and the decor view's current system UI
            // visibility flags.
            Intent intent =
                new Intent(activity, PlayCoreDialogWrapperActivity.class)
                    .putExtra("confirmation_intent", reviewInfo2.confirmationIntent)
                    .putExtra(
                        "window_flags",
                        activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            f5.TaskCompletionSource tcs = new f5.TaskCompletionSource();
            intent.putExtra("result_receiver",
                new n6.ReviewResultReceiver(mainHandler, tcs));
            activity.startActivity(intent);
            launchTask = tcs.task;
        }
        launchTask.addOnCompleteListener(new InAppReviewShowListener());
    }
}
