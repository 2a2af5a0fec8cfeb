package events;

import builders.EventBuilder;
import logging.EventDetails;
import logging.ModelType;

/**
 * An event to log: its model type and details, and the code it was made with.
 */
public final class LogEvent {
    public final ModelType type;
    public final EventDetails details;
    public final int code;

    public LogEvent(EventBuilder builder, int code) {
        this.type = builder.type;
        this.details = builder.details;
        this.code = code;
    }
}
