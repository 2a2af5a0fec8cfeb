package flush;

import delivery.EventTransport;

/**
 * Forces the events of one transport out at the highest priority.
 */
public final class FlushTask {
    public final EventTransport transport;

    public FlushTask(EventTransport transport) {
        this.transport = transport;
    }
}
