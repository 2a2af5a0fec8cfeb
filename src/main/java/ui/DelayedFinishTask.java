package ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talrorex.pandaunion.main.MainApplication;

/**
 * Counts the started activities of the application: when the last one stops the application is
 * in the background, when one starts again it is in the foreground.
 */
public class DelayedFinishTask implements Application.ActivityLifecycleCallbacks {
    public final MainApplication application;

    public DelayedFinishTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        application.activityCount++;
        if (application.activityCount == 1) {
            application.isInBackground = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (application.activityCount > 0) {
            application.activityCount--;
        }
        if (application.activityCount == 0) {
            application.isInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
