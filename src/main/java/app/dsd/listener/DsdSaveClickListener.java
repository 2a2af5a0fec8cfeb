/*
 * Saves the main DSD screen's video to the gallery on click. The clicked button is disabled first
 * and handed with code 19 to a FailureRunnable posted one second later on a Handler for the
 * current thread; the save itself is skipped when dsdId is blank.
 */
package app.dsd.listener;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.talrorex.pandaunion.workspace.dsd.DSDActivity;

import app.settings.handlers.FailureRunnable;

import app.support.AppUtils;

public final class DsdSaveClickListener implements View.OnClickListener {

    public final DSDActivity activity;
    public DsdSaveClickListener(DSDActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The listener must be attached to an ImageButton, or this cast throws ClassCastException.
        ImageButton saveButton = (ImageButton)view;
        saveButton.setEnabled(false);
        Handler handler = new Handler();
        FailureRunnable action = new FailureRunnable(this, 19, saveButton);
        handler.postDelayed(action, 1000);

        DSDActivity activity = this.activity;
        activity.getClass();
        Log.d("####", "clickedSaveButton");
        if(!AppUtils.isBlank(activity.dsdId)){
            AppUtils.saveVideoToGallery(activity, activity.dsdId);
        }
    }
}
