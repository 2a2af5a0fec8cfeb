package app.storage;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public final class HandlerFactory {
    private HandlerFactory() {
    }

    /** A handler on looper whose messages are not held back by display sync barriers. */
    public static Handler create(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }
}
