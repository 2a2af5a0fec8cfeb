package app.metrics;

/** How many events of one transport were dropped for one reason. */
public final class EventRecord {
    public final long count;
    public final DropReason reason;

    public EventRecord(long count, DropReason reason) {
        this.count = count;
        this.reason = reason;
    }
}
