package app.util;

import android.os.Build;

/**
 * Which receiver registration call the platform has.
 */
public final class Logger {
    private Logger() {
    }

    /** True from API 33, where receivers are registered with export flags. */
    public static boolean useNewApi() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
