/*
 * Starts or resumes the DSD layout's video on click and sets the play overlay to GONE (8), so it
 * no longer covers the video; this is the inverse of DsdLayoutPauseListener.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDLayout;

public final class DsdLayoutPlayListener implements View.OnClickListener {
    public final DSDLayout layout;

    public DsdLayoutPlayListener(DSDLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        final DSDLayout dsdLayout = this.layout;
        dsdLayout.videoView.start();
        dsdLayout.playView.setVisibility(8);
    }
}
