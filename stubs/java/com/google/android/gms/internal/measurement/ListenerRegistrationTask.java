// Stand-in for a Play services measurement client task that no served artifact holds.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

/**
 * Kind 1 registers the wrapper with the client: with its service when it has one, else in the
 * client's own list.
 */
public final class ListenerRegistrationTask implements Runnable {
    public final MeasurementClient client;
    public final EventListenerWrapper wrapper;
    public final int kind;

    public ListenerRegistrationTask(MeasurementClient client, EventListenerWrapper wrapper, int kind) {
        this.client = client;
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (client.h != null) {
            try {
                client.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException e) {
                // falls back to the local list
            }
        }
        synchronized (client.registered) {
            client.registered.add(wrapper);
        }
    }
}
