package app.callback;

import android.util.Log;

/**
 * Debug logging of a message followed by a number, under the given tag.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String message, int value, String tag) {
        Log.d(tag, message + value);
    }
}
