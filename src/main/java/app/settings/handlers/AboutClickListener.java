/*
 * Handles a tap on the About screen's version check by one of two routes, chosen by whether Google
 * Play services report a result of 0. The Play route marks the activity busy, shows loading, arms
 * a 30-second delayed VersionCheckRunnable on a fresh Handler and listens to the update manager's
 * info task on the main thread. The other route asks the find-version endpoint over HTTP. Both
 * routes share the activity's isBusy flag, so a tap while a check is running does nothing.
 */
package app.settings.handlers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AboutActivity;

import app.callback.CallbackDispatcher;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // With Google Play services available, the update manager checks for a new version
        if (g4.GoogleApiAvailability.INSTANCE.isGooglePlayServicesAvailable(this.activity, g4.PlayServicesVersion.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            AboutActivity aboutActivity = this.activity;
            if (aboutActivity.isBusy) {
                return;
            }
            aboutActivity.isBusy = true;
            aboutActivity.showLoading();
            Handler handler = aboutActivity.handler;
            if (handler != null) {
                // Pending callbacks of any earlier Handler are dropped before it is replaced, so
                // only one 30000 ms fallback is pending at a time.
                handler.removeCallbacksAndMessages(null);
                aboutActivity.handler = null;
            }
            aboutActivity.handler = new Handler();
            aboutActivity.handler.postDelayed(new VersionCheckRunnable(aboutActivity, 2), 30000L);
            app.tasks.ImageTask updateInfoTask = aboutActivity.updateManager.getInfoTask();
            AboutUpdateCallback updateCallback = new AboutUpdateCallback(aboutActivity, 0);
            updateInfoTask.addListener(f5.TaskExecutors.MAIN_THREAD, updateCallback);
            // Success goes to AboutUpdateCallback and failure to a CallbackDispatcher; both are
            // registered only after the timeout is armed.
            updateInfoTask.addOnFailureListener(new CallbackDispatcher(13, aboutActivity)::s);
        } else {
            AboutActivity aboutActivity2 = this.activity;
            Log.d("####", "checkNewVersion");
            AppUtils.refreshNetworkState();
            // On this route connectivity is checked before isBusy, so a tap while offline only
            // shows a toast and leaves the flag untouched.
            if (!AppUtils.isNetworkConnected()) {
                AppUtils.showNoInternetToast();
                return;
            }
            if (aboutActivity2.isBusy) {
                return;
            }
            // For example, package com.example.app gives the find-version URL followed by
            // ?bundleId=com.example.app&appType=1.
            String appVersionUrl = (ApiUrls.getInstance()).getFindVersionUrl() + "?bundleId=" + aboutActivity2.getPackageName() + "&appType=1";
            aboutActivity2.isBusy = true;
            aboutActivity2.pageTitle = aboutActivity2.getString(R.string.unexpected_error);
            // A true result returns at once and leaves the outcome to NavigationRequestCallback; a
            // false one falls through to onCacheCleared with the generic error text preset just
            // above.
            if ((new HttpRequester()).get(appVersionUrl, new androidx.recyclerview.widget.NavigationRequestCallback(9, aboutActivity2))) {
                return;
            }
            aboutActivity2.onCacheCleared(aboutActivity2.pageTitle);
        }
    }
}
