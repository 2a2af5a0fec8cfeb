// Stand-in for Firebase's TransportRegistrar (firebase-datatransport): the transport factory it
// gives keeps events on the device and sends nothing, as when offline.
package com.google.firebase.datatransport;

import androidx.appcompat.widget.ComponentContainer;

import java.util.ArrayList;
import java.util.List;

public final class TransportRegistrar {
    /** Holds the events handed to it; none leave the device. */
    public static final class OfflineTransportFactory {
        public final List<Object> pending = new ArrayList<>();

        public synchronized void send(Object event) {
            pending.add(event);
        }
    }

    private TransportRegistrar() {
    }

    public static Object a(ComponentContainer container) {
        return new OfflineTransportFactory();
    }
}
