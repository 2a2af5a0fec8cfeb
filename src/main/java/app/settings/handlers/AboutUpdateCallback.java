/*
 * Handles an update-check result for the about screen, with the int given at construction choosing
 * between two behaviours. Mode 0 tells the activity whether an update can be started. If it can,
 * mode 0 starts the update through the activity's update manager and result launcher. Any other
 * mode restarts the update only when its availability value is 3, and reports nothing to the
 * activity.
 */
package app.settings.handlers;

import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import com.talrorex.pandaunion.settings.AboutActivity;

import f5.ResultListener;
import k6.UpdateInfo;
import update.UpdateManager;
import k6.UpdateOptions;

public final class AboutUpdateCallback implements ResultListener {
    public final int mode;
    public final AboutActivity activity;

    public AboutUpdateCallback(AboutActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object updateResponseBody) {
        int type = this.mode;
        AboutActivity ma = this.activity;
        switch (type) {
            case 0:
                UpdateInfo info = (UpdateInfo) updateResponseBody;
                int i = AboutActivity.DEFAULT_FLAG;
                // An update counts as available only when availability equals 2 and a
                // default-options update intent exists. If either check fails, FALSE is reported
                // and no update starts.
                if (info.availability != 2 || info.getUpdateIntent(UpdateOptions.newBuilder().build()) == null) {
                    Log.d("####", "No Update available");
                    ma.onUpdateResult(Boolean.FALSE);
                } else {
                    // TRUE is reported before the start attempt, so an exception from startUpdate
                    // leads to a second report, this time FALSE.
                    ma.onUpdateResult(Boolean.TRUE);
                    try {
                        ActivityResultLauncher launcher =
                                ma.resultLauncher;
                        UpdateOptions options =
                                UpdateOptions.newBuilder().build();
                        ma.updateManager.startUpdate(info, launcher, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ma.onUpdateResult(Boolean.FALSE);
                    }
                }
                return;
            default:
                UpdateInfo updateInfo2 = (UpdateInfo) updateResponseBody;
                int j = AboutActivity.DEFAULT_FLAG;
                // Other availability values are ignored without any report, so the activity is
                // only told about a result in mode 0.
                if (updateInfo2.availability == 3) {
                    UpdateOptions options =
                            UpdateOptions.newBuilder().build();
                    ma.updateManager.startUpdate(updateInfo2, ma.resultLauncher, options);
                }
        }

    }
}
