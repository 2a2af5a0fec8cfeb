package app.transport;

import app.event.Priority;

/** Where events go: the backend's name (a), its extra bytes (b, may be null) and the priority (c). */
public final class TransportContext {
    public final String a;
    public final byte[] b;
    public final Priority c;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }
}
