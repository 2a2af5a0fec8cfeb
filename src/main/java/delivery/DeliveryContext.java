package delivery;

import q3.c_2;

/**
 * Where events go (backend name) and how urgently.
 */
public final class DeliveryContext {
    public final String backendName;
    public final c_2 priority;

    public DeliveryContext(String backendName, c_2 priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public final DeliveryContext withPriority(c_2 priority) {
        return new DeliveryContext(backendName, priority);
    }

    @Override
    public final String toString() {
        return "DeliveryContext(" + backendName + ", " + priority + ")";
    }
}
