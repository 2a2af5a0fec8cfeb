package scheduling;

import java.util.Set;

/**
 * Scheduling settings of one priority: the first delay, the longest allowed delay (both in ms)
 * and the device conditions to wait for.
 */
public final class SchedulerConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<Requirement> flags;

    public SchedulerConfig(long delta, long maxAllowedDelay, Set<Requirement> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "ConfigValue{delta=" + delta + ", maxAllowedDelay=" + maxAllowedDelay + ", flags=" + flags + "}";
    }
}
