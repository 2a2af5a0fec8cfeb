package app.metrics;

import java.util.List;

/** A metrics report of the event store: its window, the drops per transport, storage and app name. */
public final class LogEventBatch {
    public final PersistedState window;
    public final List<EventBatch> batches;
    public final LimitsSnapshot limits;
    public final String appName;

    public LogEventBatch(PersistedState window, List<EventBatch> batches, LimitsSnapshot limits, String appName) {
        this.window = window;
        this.batches = batches;
        this.limits = limits;
        this.appName = appName;
    }
}
