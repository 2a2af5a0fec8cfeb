package app.logging;

import android.util.Log;

/** Debug logging of the event store under tags with one common prefix. */
public final class Logger {

    private Logger() {
    }

    public static String tagFor(String name) {
        return "TRuntime." + name;
    }

    public static void log(String name, String format, Object arg) {
        String tag = tagFor(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format.replace("%n", "%s"), arg));
        }
    }
}
