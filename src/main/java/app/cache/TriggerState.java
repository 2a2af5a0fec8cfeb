package app.cache;

/**
 * Whether a trigger is waiting and whether it may now be cleared.
 */
public final class TriggerState {
    public final Object owner;
    public volatile boolean pending;
    public volatile boolean ready;

    public TriggerState(Object owner) {
        this.owner = owner;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isReady() {
        return ready;
    }
}
