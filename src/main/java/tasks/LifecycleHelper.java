/*
 * Keeps one helper per activity and cancels the listeners tracked for it at each stop; track adds
 * to a list under the list's own lock, and onActivityStopped empties it. On destroy the helper
 * also unregisters itself and leaves the map, so a later of() for that activity builds a new one.
 */
package tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ties task listeners to a screen: the listeners tracked for an activity are cancelled when it
 * stops, so no answer reaches a screen that is gone. of(activity) gives the one helper of each
 * activity.
 */
public final class LifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared by of() and onActivityDestroyed, which both hold the LifecycleHelper.class monitor,
     * since of is static synchronized.
     */
    private static final Map<Activity, LifecycleHelper> HELPERS = new WeakHashMap<>();

    public final Activity activity;
    public final List<TaskListener> tracked = new ArrayList<>();

    private LifecycleHelper(Activity activity) {
        this.activity = activity;
        // Callbacks arrive for every activity of the application, hence the identity checks in the
        // stop and destroy handlers.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public static synchronized LifecycleHelper of(Activity activity) {
        LifecycleHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new LifecycleHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public final void track(TaskListener listener) {
        synchronized (tracked) {
            tracked.add(listener);
        }
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        if (stopped != activity) {
            return;
        }
        synchronized (tracked) {
            for (TaskListener listener : tracked) {
                listener.cancel();
            }
            // Cleared after cancelling, so after a restart only newly tracked listeners are held.
            tracked.clear();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        // Cancels anything tracked since the last stop before unregistering.
        onActivityStopped(destroyed);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        synchronized (LifecycleHelper.class) {
            HELPERS.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
