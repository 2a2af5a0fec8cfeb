package app.metrics;

/** The time window a metrics report covers: from the last report to now, in milliseconds. */
public final class PersistedState {
    public final long startMs;
    public final long endMs;

    public PersistedState(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
