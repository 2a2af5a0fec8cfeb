package logging;

import events.LogEvent;

/**
 * Makes a new event to log.
 */
public interface EventFactory {
    LogEvent create();
}
