/*
 * Holds one event; the constructor stores its arguments without any checks, so code and metadata
 * may be null.
 */
package app.transport;

import java.util.Map;

/** One event to send: transport name, times, payload, optional code and metadata. */
public final class LogEvent {
    public final String transportName;
    public final Integer code;
    public final EventPayload payload;
    public final long eventMillis;
    public final long uptimeMillis;
    /**
     * The map reference is stored as given, so later changes by the caller are visible through
     * this event.
     */
    public final Map<String, String> metadata;

    public LogEvent(String transportName, Integer code, EventPayload payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = metadata;
    }
}
