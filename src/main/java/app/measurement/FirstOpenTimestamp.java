package app.measurement;

/**
 * A stored time in milliseconds; 0 means none was stored.
 */
public final class FirstOpenTimestamp {
    private volatile long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
