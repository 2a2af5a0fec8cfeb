package app.face.listeners;

import android.view.View;

import com.talrorex.pandaunion.workspace.face.FaceLayout;

/**
 * A tap on the play icon starts the face video and hides the icon.
 */
public final class PlayIconClickListener implements View.OnClickListener {
    public final FaceLayout layout;

    public PlayIconClickListener(FaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.videoView.start();
        layout.playIcon.setVisibility(View.GONE);
    }
}
