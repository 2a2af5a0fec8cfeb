package app.logging;

import android.util.Log;

/**
 * Verbose trace of where the app is: logs the calling method under the tag "Trace".
 */
public final class TraceLogger {
    private TraceLogger() {
    }

    public static void trace() {
        if (Log.isLoggable("Trace", Log.VERBOSE)) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            Log.v("Trace", stack.length > 1 ? stack[1].toString() : "trace");
        }
    }
}
