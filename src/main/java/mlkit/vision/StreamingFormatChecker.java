/*
 * Warns when tracked frames arrive too fast. It keeps the timestamps of the last five tracked
 * frames. If five frames fall within 5 s, it logs a warning at most once every 5 s, and only when
 * the logger's tag is loggable at level 5, which is Log.WARN.
 */
package mlkit.vision;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import androidx.core.util.Preconditions;
import image.BitmapSource;
import logging.ReplyClickListener;

public final class StreamingFormatChecker {

    public static final ReplyClickListener logger = new ReplyClickListener("StreamingFormatChecker");
    /**
     * Sliding window holding at most five elapsedRealtime values, oldest first.
     */
    public final LinkedList<Long> frameTimestamps = new LinkedList<>();
    /**
     * -1 means no warning has been logged yet, so the first burst always warns.
     */
    public long lastWarningTimeMs = -1L;

    public final void checkFrame(BitmapSource frame) {
        // Only frames without a raw image format are tracked.
        if (frame.format != -1) return;

        long now = SystemClock.elapsedRealtime();
        frameTimestamps.add(now);

        if (frameTimestamps.size() > 5) {
            frameTimestamps.removeFirst();
        }

        if (frameTimestamps.size() == 5) {
            Long firstTimestamp = frameTimestamps.peekFirst();
            Preconditions.checkNotNull(firstTimestamp);
            // For example, frames at 0, 1000, 2000, 3000 and 4000 ms give a span of 4000, which is
            // under 5000, so a warning is logged at 4000. A sixth frame at 5000 drops the one at 0
            // and spans 4000 again. It is suppressed because only 1000 ms have passed since the
            // last warning.
            if (now - firstTimestamp < 5000L) {
                if (lastWarningTimeMs == -1L ||now - lastWarningTimeMs >= TimeUnit.SECONDS.toMillis(5L)) {
                    lastWarningTimeMs = now;
                    if (Log.isLoggable((String) logger.tag, 5)) {
                        Log.w("StreamingFormatChecker", logger.withPrefix("ML Kit has detected that you seem to pass camera "
                            + "frames to the detector as a Bitmap object. This is inefficient. "
                            + "Please use YUV_420_888 format for camera2 API or NV21 format for "
                            + "(legacy) camera API and directly pass down the byte array to ML Kit."));
                    }
                }
            }
        }
    }
}
