package app.logging;

import android.util.Log;

/**
 * One log level of the analytics logger; writes under the tag "FA".
 */
public final class LogWriter {
    public final int priority;

    public LogWriter(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        if (Log.isLoggable("FA", priority)) {
            Log.println(priority, "FA", message);
        }
    }

    public void logWithValue(String message, Object value) {
        log(message + ": " + value);
    }

    public void logWithValues(Object first, Object second, String message) {
        log(message + ", " + first + ", " + second);
    }
}
