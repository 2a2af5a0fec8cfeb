/*
 * Shares the main DSD screen's video through AppUtils.shareVideo on click, keyed by the activity's
 * dsdId, and ignores the click while that id is blank.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDActivity;

import app.support.AppUtils;

public final class DsdOpenListener implements View.OnClickListener {
    public final DSDActivity activity;
    public DsdOpenListener(DSDActivity activity){ this.activity = activity;}

    @Override
    public void onClick(View view) {
        DSDActivity activity = this.activity;
        if(!AppUtils.isBlank(this.activity.dsdId)){
            AppUtils.shareVideo(activity, activity.dsdId);
        }
    }
}
