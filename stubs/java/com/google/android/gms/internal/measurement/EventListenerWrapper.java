// Stand-in for the Play services measurement event-listener wrapper that no served artifact holds.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Wraps an app's event listener so the measurement service can call it.
 */
public final class EventListenerWrapper {
    public final w6.MeasurementEventListener listener;

    public EventListenerWrapper(w6.MeasurementEventListener listener) {
        this.listener = listener;
    }

    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        listener.onEvent(origin, name, params, timestamp);
    }
}
