package app.measurement;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts batched work on the main thread.
 */
public final class SortCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void checkAccess() {
    }

    public Handler getScheduler() {
        return handler;
    }
}
