package app.metrics;

import java.util.List;

/** The drop records of one transport (name) in a metrics report. */
public final class EventBatch {
    /** Tag of this part in a metrics report. */
    public static final int MARKER = 1;

    public final String name;
    public final List<EventRecord> records;

    public EventBatch(String name, List<EventRecord> records) {
        this.name = name;
        this.records = records;
    }
}
