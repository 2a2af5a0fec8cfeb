package app.face.listeners;

import android.view.View;

import com.talrorex.pandaunion.workspace.face.FaceLayout;

/**
 * A tap on the playing face video pauses it and shows the play icon again.
 */
public final class VideoClickListener implements View.OnClickListener {
    public final FaceLayout layout;

    public VideoClickListener(FaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.videoView.pause();
        layout.playIcon.setVisibility(View.VISIBLE);
    }
}
