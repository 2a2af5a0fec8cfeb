package app.dialog.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Dialog helpers: debug logging and running work later on the main thread.
 */
public final class ActionItem {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ActionItem() {
    }

    public static void log(String message) {
        Log.d("DialogX", message);
    }

    /** Runs the work on the main thread, after the work already queued there. */
    public static void schedule(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runLater(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, Math.max(0L, delayMs));
    }
}
