package app.runtime;

import app.persistence.SQLiteEventStore;
import app.scheduling.Scheduler;

/** The event runtime's parts: the scheduler (a) and the event store (d). */
public final class TransportRuntime {
    public final Scheduler a;
    public final SQLiteEventStore d;

    public TransportRuntime(Scheduler scheduler, SQLiteEventStore store) {
        this.a = scheduler;
        this.d = store;
    }
}
