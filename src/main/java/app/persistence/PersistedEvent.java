package app.persistence;

import app.transport.LogEvent;
import app.transport.TransportContext;

/** An event read back from the store with its row id and destination. */
public final class PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final LogEvent event;

    public PersistedEvent(long id, TransportContext transportContext, LogEvent event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
