package app.scheduling;

import app.transport.TransportContext;

/** Arranges for the stored events of a destination to be sent (attempt number, forced or not). */
public interface Scheduler {
    void a(TransportContext transportContext, int attempt, boolean force);
}
