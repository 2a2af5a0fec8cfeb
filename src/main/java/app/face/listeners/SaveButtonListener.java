package app.face.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.talrorex.pandaunion.workspace.face.FaceActivity;

import app.settings.handlers.FailureRunnable;
import app.support.AppUtils;

/**
 * Saves the face video of the current item to the gallery. The button is disabled for a second
 * so a double tap saves once.
 */
public final class SaveButtonListener implements View.OnClickListener {
    public final FaceActivity activity;

    public SaveButtonListener(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ImageButton saveButton = (ImageButton) view;
        saveButton.setEnabled(false);
        new Handler().postDelayed(new FailureRunnable(this, 19, saveButton), 1000);
        if (!AppUtils.isBlank(activity.itemId)) {
            AppUtils.saveVideoToGallery(activity, activity.itemId);
        }
    }
}
