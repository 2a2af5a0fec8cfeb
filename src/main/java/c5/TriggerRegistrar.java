package c5;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement part that registers trigger URIs with the system's attribution service. The
 * URIs wait in pending; registering hands each one over. No attribution service is present here,
 * so each one is logged as dropped. logEvent logs an event through the app's Analytics.
 */
public final class TriggerRegistrar {
    public final List<String> pending = new ArrayList<>();

    /** Logs one event with its parameters; origin says who raised it ("auto" for the library). */
    public final void logEvent(String origin, String name, Bundle params) {
        Log.d("FA", "Logging event: origin=" + origin + ", name=" + name + ", params=" + params);
        app.support.Analytics.logEvent(name, params);
    }

    public final void registerTriggers() {
        List<String> uris;
        synchronized (pending) {
            uris = new ArrayList<>(pending);
            pending.clear();
        }
        for (String uri : uris) {
            Log.w("FA", "No attribution service; trigger not registered: " + uri);
        }
    }
}
