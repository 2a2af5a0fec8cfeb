package builders;

import logging.EventDetails;
import logging.ModelType;

/**
 * Collects the parts of a LogEvent.
 */
public final class EventBuilder {
    public ModelType type = ModelType.TYPE_UNKNOWN;
    public EventDetails details;
}
