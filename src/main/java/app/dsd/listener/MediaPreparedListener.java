/*
 * Turns on looping as soon as a media player is prepared, so the video starts again from the
 * beginning when it ends. Mode 0 and every other mode behave the same way.
 */
package app.dsd.listener;

import android.media.MediaPlayer;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;

    public MediaPreparedListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            default: {
                mediaPlayer.setLooping(true);
                return;
            }
            case 0: {
                mediaPlayer.setLooping(true);
                return;
            }
        }
    }
}
