/*
 * Forwards to the five-argument Context.registerReceiver, passing flags such as RECEIVER_EXPORTED
 * or RECEIVER_NOT_EXPORTED through. It returns the first matching sticky Intent, or null.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Registers a broadcast receiver with export flags (API 33 and up).
 */
public final class ReceiverRegistrar {
    private ReceiverRegistrar() {
    }

    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        return context.registerReceiver(receiver, filter, permission, handler, flags);
    }
}
