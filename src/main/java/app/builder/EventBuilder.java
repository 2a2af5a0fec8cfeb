/*
 * Gathers a LogEvent's fields in any order before one build call. The two setters reject null at
 * once, and build refuses an event lacking either transport name or payload.
 */
package app.builder;

import java.util.HashMap;
import java.util.Map;

import app.transport.EventPayload;
import app.transport.LogEvent;

/** Collects the parts of a LogEvent read back from the store; build checks the required ones. */
public final class EventBuilder {
    public final int kind;
    public String transportName;
    public Integer code;
    public EventPayload payload;
    public long eventMillis;
    public long uptimeMillis;
    /**
     * Starts as an empty map so build never passes null metadata.
     */
    public Map<String, String> metadata = new HashMap<>();

    public EventBuilder(int kind) {
        this.kind = kind;
    }

    public EventBuilder setTransportName(String transportName) {
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        this.transportName = transportName;
        return this;
    }

    public EventBuilder setPayload(EventPayload payload) {
        if (payload == null) {
            throw new NullPointerException("Null encodedPayload");
        }
        this.payload = payload;
        return this;
    }

    /**
     * The code may stay null, and both times are 0 when never set; only the transport name and
     * payload are checked.
     */
    public LogEvent build() {
        if (transportName == null || payload == null) {
            throw new IllegalStateException("Missing required properties: transportName, encodedPayload");
        }
        return new LogEvent(transportName, code, payload, eventMillis, uptimeMillis, metadata);
    }
}
