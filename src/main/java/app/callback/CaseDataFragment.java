package app.callback;

import android.util.Log;

/**
 * Logging shortcuts for the callback classes, and the lookup of a host setting.
 */
public final class CaseDataFragment {
    private CaseDataFragment() {
    }

    /** Logs message followed by number under tag, e.g. "Clicked menu item: 2". */
    public static void logWithNumber(String message, int number, String tag) {
        Log.d(tag, message + number);
    }

    /** Logs message followed by text under tag. */
    public static void logWithText(String message, String text, String tag) {
        Log.d(tag, message + text);
    }

    /** The host that the common services handed out under key ("selfhost" ...), or blank. */
    public static String readSetting(String key) {
        return ConfigStore.getHost(key);
    }
}
