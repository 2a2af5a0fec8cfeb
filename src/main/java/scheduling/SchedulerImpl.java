/*
 * Stores the clock and the per-priority configs, refusing a null for either when constructed.
 */
package scheduling;

import java.util.Map;

import time.Clock;

/**
 * Holds the clock and one SchedulerConfig per priority.
 */
public final class SchedulerImpl {
    public final Clock clock;
    public final Map configs;

    public SchedulerImpl(Clock clock, Map configs) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        // The configs check reports itself as "Null values".
        if (configs == null) {
            throw new NullPointerException("Null values");
        }
        this.clock = clock;
        this.configs = configs;
    }
}
