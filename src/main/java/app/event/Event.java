/*
 * Immutable pair of a required payload and a priority, compared and hashed by both fields.
 */
package app.event;

/**
 * 事件，包含负载和优先级
 */
public final class Event {

    public final Object payload;

    public final Priority priority;

    public Event(Object payload, Priority priority) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        // priority is stored without a null check, but equals and hashCode dereference it, so both
        // need a non-null priority.
        this.priority = priority;
    }

    @Override
    public String toString() {
        // The code part is always printed as null.
        return "Event{"
                + "code=" + null
                + ", payload=" + payload
                + ", priority=" + priority
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Event that = (Event) o;
            return (payload.equals(that.payload))
                    && (priority.equals(that.priority));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // h starts as 1 multiplied twice by 1000003, overflowing int, before payload and then
        // priority are mixed in with XOR and another multiply. The result depends only on those
        // two fields, matching equals.
        int h = 1;
        h *= 1000003;
        h *= 1000003;
        h ^= payload.hashCode();
        h *= 1000003;
        h ^= priority.hashCode();
        return h;
    }

}
