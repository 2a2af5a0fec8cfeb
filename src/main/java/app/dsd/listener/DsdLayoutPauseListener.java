/*
 * Pauses the DSD layout's video on click and makes the play overlay VISIBLE (0);
 * DsdLayoutPlayListener undoes both steps.
 */
package app.dsd.listener;

import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDLayout;

public final class DsdLayoutPauseListener implements View.OnClickListener {
    public final DSDLayout layout;

    public DsdLayoutPauseListener(DSDLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        final DSDLayout dsdLayout = this.layout;
        dsdLayout.videoView.pause();
        dsdLayout.playView.setVisibility(0);
    }
}
