/*
 * Shares the new-DSD screen's video through AppUtils.shareVideo when clicked, using the activity's
 * dsdId, and does nothing while that id is blank.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;

import app.support.AppUtils;

public final class NewDsdOpenListener implements View.OnClickListener{
    public final NewDSDActivity activity;
    public NewDsdOpenListener(NewDSDActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewDSDActivity activity = this.activity;
        if(!AppUtils.isBlank(activity.dsdId)){
            AppUtils.shareVideo(activity, activity.dsdId);
        }
    }
}
