package androidx.appcompat.widget;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.BottomDialog;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui2.UpdateDialogBinder;

/**
 * Run on the main thread with the version reply of the main screen's check (NavigationRequestCallback kind 7): when the
 * published version is newer than the app, the new-version prompt opens (UpdateDialogBinder mode
 * 0, whose update button reads target). An older or equal version shows nothing.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity target;
    public final JSONObject config;

    public ActivityRunnable(Activity target, JSONObject config) {
        this.target = target;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            // The formatted CreateTime is the version compared, as the About screen does.
            String latestVersion = AppUtils.formatDateString(config.getString("CreateTime"));
            if (!AppUtils.isNewerVersion(latestVersion)) {
                return;
            }
            Log.d("####", "Has a new version");
            String publishDate = config.getString("CreateTime");
            String notesEn = config.getString("ENDescription");
            String notesZh = config.getString("ZHDescription");
            UpdateDialogBinder binder = new UpdateDialogBinder(this, latestVersion, publishDate,
                    notesZh, notesEn, 0);
            BottomDialog dialog = BottomDialog.newInstance(binder);
            dialog.maskColor = AppColors.shadowColor;
            dialog.updateView();
            dialog.present();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
