/*
 * Shares the detail screen's video through AppUtils.shareVideo when clicked, using the activity's
 * dsdId, and does nothing while that id is blank.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;

import app.support.AppUtils;

public final class DsdDetailOpenListener implements View.OnClickListener {

    public final DSDDetailActivity activity;
    public DsdDetailOpenListener(DSDDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DSDDetailActivity activity4 = this.activity;
        if(!AppUtils.isBlank(activity4.dsdId)){
            AppUtils.shareVideo(activity4, activity4.dsdId);
        }
    }
}
