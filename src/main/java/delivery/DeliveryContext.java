/*
 * Holds a backend name and a priority that never change; withPriority returns a new context with
 * the same name.
 */
package delivery;

import app.event.Priority;

/**
 * Where events go (backend name) and how urgently.
 */
public final class DeliveryContext {
    public final String backendName;
    public final Priority priority;

    /**
     * equals is not overridden, so the scheduler's pending list keeps two contexts with the same
     * name and priority as separate entries.
     */
    public DeliveryContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public final DeliveryContext withPriority(Priority priority) {
        return new DeliveryContext(backendName, priority);
    }

    @Override
    public final String toString() {
        return "DeliveryContext(" + backendName + ", " + priority + ")";
    }
}
