// Stand-in for the Play services measurement client that no served artifact holds: the members
// the app's listener registration touches.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementClient {
    /** The service the client talks to directly, when it has one. */
    public interface Service {
        void registerOnMeasurementEventListener(EventListenerWrapper listener) throws RemoteException;
    }

    public final String a = "FA";
    // (listener, wrapper) pairs registered so far
    public final List e = new ArrayList();
    public Service h;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // wrappers registered through the worker thread
    public final List<EventListenerWrapper> registered = new ArrayList<>();

    /** Runs the task on the client's own worker thread. */
    public final void b(Runnable task) {
        executor.execute(task);
    }
}
