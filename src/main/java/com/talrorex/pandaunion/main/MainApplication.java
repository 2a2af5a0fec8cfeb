/*
 * Runs before any activity. It publishes itself in the static instance, creates the Analytics
 * singleton and shared preferences once, opens the case-reply database and registers lifecycle
 * callbacks. onTerminate hands SignalR work to a new thread.
 */
package com.talrorex.pandaunion.main;

import android.app.Application;

import storage.PrefsHolder;

import app.support.Analytics;
import app.support.CaseReplyDbHelper;
import app.support.SignalRManager;
import app.support.SignalRTask;

import ui.DelayedFinishTask;

public class MainApplication extends Application {

    public static MainApplication instance;
    public boolean isAppReady = false;
    public int activityCount = 0;
    public boolean isInBackground = false;

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;

        // Locking on Analytics.class stops two threads from each creating an instance.
        synchronized (Analytics.class) {
            if (Analytics.instance == null) {
                Analytics.instance = new Analytics(this);
            }
        }

        if (PrefsHolder.prefs == null) {
            PrefsHolder.prefs = getSharedPreferences("app_prefs", 0);
        }
        // getWritableDatabase creates or upgrades the database now, not on first use.
        CaseReplyDbHelper.getInstance().getWritableDatabase();

        registerActivityLifecycleCallbacks(new DelayedFinishTask(this));
    }

    @Override
    public final void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices.
        super.onTerminate();

        SignalRManager.getInstance().dispatch(null);
        SignalRManager signalRManager = SignalRManager.getInstance();
        new Thread(new SignalRTask(signalRManager, 0)).start();
    }
}
