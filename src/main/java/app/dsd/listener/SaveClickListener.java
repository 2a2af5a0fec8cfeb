/*
 * Saves the current report's video to the device gallery on click, through
 * AppUtils.saveVideoToGallery with the activity's dsdId.
 */
package app.dsd.listener;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import app.support.AppUtils;

public final class SaveClickListener implements View.OnClickListener {
    public final DSDReportActivity activity;

    public SaveClickListener(DSDReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Log.d("####", "!!!Clicked save button");
        DSDReportActivity activity = this.activity;
        // A blank dsdId gives nothing to save, so the click does nothing.
        if (!AppUtils.isBlank(activity.dsdId)) {
            AppUtils.saveVideoToGallery(activity, activity.dsdId);
        }
    }
}
