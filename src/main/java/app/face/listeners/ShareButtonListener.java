package app.face.listeners;

import android.view.View;

import com.talrorex.pandaunion.workspace.face.FaceActivity;

import app.support.AppUtils;

/**
 * Shares the face video of the current item; ignored while there is none.
 */
public final class ShareButtonListener implements View.OnClickListener {
    public final FaceActivity activity;

    public ShareButtonListener(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.isBlank(activity.itemId)) {
            AppUtils.shareVideo(activity, activity.itemId);
        }
    }
}
