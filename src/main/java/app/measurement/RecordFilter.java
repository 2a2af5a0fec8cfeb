package app.measurement;

/**
 * A trigger record: its key and when it happened.
 */
public final class RecordFilter {
    public final int key;
    public final long timestamp;

    public RecordFilter(int key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
