/*
 * Saves the detail screen's video to the gallery on click through AppUtils.saveVideoToGallery,
 * keyed by the activity's dsdId, and skips the save when that id is blank; every click is also
 * logged at debug level.
 */
package app.dsd.listener;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;

import app.support.AppUtils;

public final class DsdDetailSaveListener implements View.OnClickListener {

    public final DSDDetailActivity activity;
    public DsdDetailSaveListener(DSDDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "!!!Clicked save button");
        DSDDetailActivity activity2 = this.activity;
        if(!AppUtils.isBlank(activity2.dsdId)){
            AppUtils.saveVideoToGallery(activity2, activity2.dsdId);
        }
    }
}
