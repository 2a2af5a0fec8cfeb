/*
 * Collects a scheduling config's initial delay, period and flags in public fields, then build()
 * turns them into a SchedulerConfig.
 */
package callback;

import java.util.Set;

import scheduling.SchedulerConfig;

/**
 * Builder for one priority's scheduling settings. The three properties must all be set before
 * build().
 */
public final class SchedulerConfigBuilder {
    public final int kind;
    public Set flags;
    public Long initialDelay;
    public Long period;

    public SchedulerConfigBuilder(int kind) {
        this.kind = kind;
    }

    public SchedulerConfig build() {
        // Each unset property appends its reported name with a leading space; initialDelay is
        // reported as "delta" and period as "maxAllowedDelay". With only period and flags unset,
        // the message is "Missing required properties: maxAllowedDelay flags".
        String missing = "";
        if (initialDelay == null) {
            missing = " delta";
        }
        if (period == null) {
            missing = missing + " maxAllowedDelay";
        }
        if (flags == null) {
            missing = missing + " flags";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new SchedulerConfig(initialDelay, period, flags);
    }
}
