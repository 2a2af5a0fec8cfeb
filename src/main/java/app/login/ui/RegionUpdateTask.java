/*
 * Runs one of three separate jobs chosen by type, with payload cast to the class that job expects
 * and flag carrying its outcome or the requested value. Type 0 finishes the welcome screen's host
 * update. It clears the loading state, logs success or failure together with the region, and then
 * either starts the login screen for the region or shows a connection-failure dialog. Type 1 asks
 * an updater to refresh. Any other type sets a data-collection override on a processor, logs when
 * it was already set or when the enabled state does not match, and finishes the task on both
 * paths.
 */
package app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.measurement.DataCollectionTask;
import app.measurement.DeepLinkLogger;
import app.measurement.DeepLinkProcessor;
import app.measurement.UiUpdateTask;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.callback.ConfigStore;
import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.support.Analytics;
import app.support.AppUtils;
import app.ui.delegate.DelegateHolder;

public final class RegionUpdateTask implements Runnable
{
    public final int type;
    public final Object payload;
    public final boolean flag;

    public RegionUpdateTask(int type, Object target, boolean flag2)
    {
        this.type = type;
        payload = target;
        flag = flag2;
    }

    @Override
    public final void run()
    {
        switch (type) {
            case 0:
            {
                // payload must be a DelegateHolder whose target is the WelcomeActivity; any other
                // object fails the cast here.
                DelegateHolder delegate = (DelegateHolder) payload;
                ((WelcomeActivity) delegate.target).hideLoading();
                ((WelcomeActivity) delegate.target).isBusy = false;
                String region = ConfigStore.getRegion();
                // A true flag is treated as a successful host update, matching the succeeded event
                // name.
                if (flag) {
                    // The analytics event is skipped when no region is stored, but navigation
                    // still goes ahead.
                    if (!AppUtils.isBlank(region)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("region", region);
                        Analytics.logEvent("update_api_host_succeeded", bundle);
                    }
                    WelcomeActivity welcome = (WelcomeActivity) delegate.target;
                    Log.d("####", "goToLogin");
                    // loginStarted stops the login screen from being started a second time if this
                    // task runs again.
                    if (!welcome.loginStarted) {
                        welcome.loginStarted = true;
                        String currentRegion = ConfigStore.getRegion();
                        if (!AppUtils.isBlank(currentRegion)) {
                            // Region cn goes to LoginForCNActivity; any other non-blank region
                            // goes to LoginActivity.
                            welcome.startActivity(currentRegion.equals("cn") ? new Intent(welcome, LoginForCNActivity.class)
                                    : new Intent(welcome, LoginActivity.class));
                        }
                    }
                } else {
                    if (!AppUtils.isBlank(region)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("region", region);
                        Analytics.logEvent("update_api_host_failed", bundle);
                    }
                    MessageDialog failedDialog = MessageDialog.newInstance(
                            ((WelcomeActivity) delegate.target).getString(R.string.failed),
                            ((WelcomeActivity) delegate.target).getString(R.string.fail_to_connect_server),
                            ((WelcomeActivity) delegate.target).getString(R.string.ok));
                    DialogStyle style = new DialogStyle();
                    style.flags = 16;
                    failedDialog.show(style);
                }
                break;
            }
            case 1:
                ((UiUpdateTask) payload).updater.refresh();
                break;
            default:
            {
                DataCollectionTask task = (DataCollectionTask) payload;
                // wasEnabled records the state before the override changes, so the two can be
                // compared afterwards.
                boolean wasEnabled = ((DeepLinkProcessor) task.processor).isDataCollectionEnabled();
                DeepLinkProcessor processor = (DeepLinkProcessor) task.processor;
                // A null override counts as false. For example, with no earlier override and flag
                // false, previousOverride equals flag and the already-set message is logged.
                boolean previousOverride = (processor.collectionOverride != null) && (processor.collectionOverride);
                ((DeepLinkProcessor) task.processor).collectionOverride = flag;
                if (previousOverride == flag) {
                    DeepLinkLogger logger = ((DeepLinkProcessor) task.processor).logger;
                    DeepLinkProcessor.initLogger(logger);
                    logger.debugLogger.logMessage("Default data collection state already set to", flag);
                }

                // The task finishes silently only when the enabled state changed and now equals
                // the new override; every other case falls through to the mismatch log. For
                // example, with wasEnabled false and flag true, the task finishes quietly if
                // collection becomes enabled, but logs true against false if it stays off.
                if (((DeepLinkProcessor) task.processor).isDataCollectionEnabled() != wasEnabled)
                {
                    boolean nowEnabled = ((DeepLinkProcessor) task.processor).isDataCollectionEnabled();
                    DeepLinkProcessor current = (DeepLinkProcessor) task.processor;
                    if (nowEnabled == (current.collectionOverride != null && current.collectionOverride))
                    {
                        task.finish();
                        return;
                    }
                }

                DeepLinkLogger logger = ((DeepLinkProcessor) task.processor).logger;
                DeepLinkProcessor.initLogger(logger);
                logger.errorLogger.logMismatch(flag, wasEnabled, "Default data collection is different than actual status");
                task.finish();
                break;
            }
        }
    }
}
