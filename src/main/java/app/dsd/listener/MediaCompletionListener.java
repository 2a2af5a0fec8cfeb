/*
 * Receives the end of media playback and does nothing with it; the int passed to the constructor
 * is not kept.
 */
package app.dsd.listener;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public MediaCompletionListener(int i) {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }
}
