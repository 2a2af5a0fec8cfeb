/*
 * Starts the in-app review flow from the About screen unless the rate_us_shown preference holds
 * "1". A ReviewInfo already cached on the shared InAppReviewHelper is launched directly. Without
 * one, it builds a ReviewManager, requests review info through its Play Store connection, and lets
 * InAppReviewLoadListener handle the finished task. The completion source is registered in the
 * connection's waiting list before the request step is posted to the connection's handler.
 */
package app.settings.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.settings.AboutActivity;

import y4.CompletedTasks;

import app.support.AppUtils;
import app.support.InAppReviewHelper;
import app.support.InAppReviewLoadListener;

public final class RateUsClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public RateUsClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        InAppReviewHelper reviewHelper;
        // One shared helper, created under the class lock with the activity that clicks;
        // later clicks reuse it only while they come from that same activity.
        synchronized (InAppReviewHelper.class) {
            if (InAppReviewHelper.instance == null || InAppReviewHelper.instance.activity != aboutActivity) {
                InAppReviewHelper.instance = new InAppReviewHelper(aboutActivity);
            }
            reviewHelper = InAppReviewHelper.instance;
        }
        String savedString = AppUtils.getSavedString("rate_us_shown");
        // Only the exact saved value "1" suppresses the flow; a blank or any other value lets it
        // run.
        if (!(!AppUtils.isBlank(savedString) && savedString.equals("1"))) {
            n6.ReviewInfo reviewInfo = reviewHelper.reviewInfo;
            if (reviewInfo != null) {
                reviewHelper.launchReviewFlow(reviewInfo);
            } else {
                Log.d("####", "Request InAppReview...");
                Context context = reviewHelper.activity;
                // The ReviewManager is built on the application context when one exists, and on
                // the activity itself otherwise.
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                n6.ReviewManager reviewManager = new n6.ReviewManager(context);
                new Handler(Looper.getMainLooper());
                o6.StoreLog logger = n6.ReviewManager.log;
                logger.info("requestInAppReview (%s)", new Object[]{reviewManager.packageName});
                f5.CompletableTask task;
                // Without a connection, the result is a task that has already failed with
                // ReviewException, so the same completion listener below still runs; the error log
                // appears only if PlayCore logging at level 6 (ERROR) is enabled.
                if (reviewManager.connection == null) {
                    Object[] noArgs = new Object[0];
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore",
                                o6.StoreLog.format(logger.prefix, "Play Store app is either not installed or not the official version",
                                noArgs));
                    }
                    task = CompletedTasks.forException(new n6.ReviewException());
                } else {
                    f5.TaskCompletionSource completionSource = new f5.TaskCompletionSource();
                    o6.StoreConnection serviceConnection = reviewManager.connection;
                    o6.StoreRequestStep reviewRequest = new o6.StoreRequestStep(reviewManager, completionSource, completionSource, 2);
                    // The source joins the waiting list under the connection lock, and a
                    // WaitingSourceRemover takes it back out once its task completes.
                    synchronized (serviceConnection.lock) {
                        serviceConnection.waiting.add(completionSource);
                        completionSource.task.addOnCompleteListener(new i4.WaitingSourceRemover(serviceConnection, completionSource, 2));
                    }
                    synchronized (serviceConnection.lock) {
                        // getAndIncrement returns the previous count, so any value above 0 only
                        // adds a debug-level (3) log saying the service is already connected.
                        if (serviceConnection.requestCount.getAndIncrement() > 0) {
                            o6.StoreLog connectionLogger = serviceConnection.log;
                            Object[] noArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", 3)) {
                                Log.d("PlayCore", o6.StoreLog.format(connectionLogger.prefix, "Already connected to the service.", noArgs));
                            }
                        }
                    }
                    // reviewRequest is wrapped in a second StoreRequestStep and posted to the
                    // connection's handler instead of running on this thread.
                    o6.StoreRequestStep connectRequest = new o6.StoreRequestStep(serviceConnection, completionSource, reviewRequest, 0);
                    serviceConnection.getHandler().post(connectRequest);
                    task = completionSource.task;
                }
                // Both branches end here: success or failure goes to InAppReviewLoadListener along
                // with the helper.
                task.addOnCompleteListener(new InAppReviewLoadListener(reviewHelper));
            }
        }
    }
}
