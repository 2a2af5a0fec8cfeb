package c5;

import android.os.SystemClock;

/**
 * The measurement service as its activity-lifecycle tasks use it. p() checks that the service is
 * set up; e() is its log, n() its stored state (F: the app went to the background), l() its
 * settings (D(): measurement turned off; A(appId, flag): a feature flag); r tracks engagement time
 * (a(...) records the time engaged since the last reset, c.a() cancels the pending reset); the
 * field p tells that the app is in the background.
 */
public final class LifecycleMeasurement {
    public final MeasurementLog logger = new MeasurementLog();
    public final Store store = new Store();
    public final Settings settings = new Settings();
    public final Engagement r = new Engagement();
    public boolean p;
    public boolean initialized = true;

    public final void p() {
        if (!initialized) {
            throw new IllegalStateException("Unexpected call on client side");
        }
    }

    public final MeasurementLog e() {
        return logger;
    }

    public final Store n() {
        return store;
    }

    public final Settings l() {
        return settings;
    }

    /** The service's stored state. */
    public static final class Store {
        public final MeasurementStore.Flag F = new MeasurementStore.Flag();
    }

    /** The service's settings: whether measurement is off and its feature flags. */
    public static final class Settings {
        public final MeasurementConfig flags = new MeasurementConfig();
        public boolean disabled;

        public final boolean D() {
            return disabled;
        }

        public final boolean A(String appId, MeasurementFlag flag) {
            return flags.isEnabled(appId, flag);
        }
    }

    /** Engagement time: counted from the last reset while the app is in the foreground. */
    public static final class Engagement {
        public final ResetTask c = new ResetTask();
        public long startedAt = SystemClock.elapsedRealtime();
        public long engagedMillis;

        /** Adds the time since the last reset up to now (ms, elapsed clock); resets when asked. */
        public final boolean a(boolean forceReport, boolean reset, long now) {
            engagedMillis += Math.max(0L, now - startedAt);
            startedAt = now;
            if (reset) {
                engagedMillis = 0L;
            }
            return forceReport || engagedMillis > 0L;
        }

        /** The pending reset of the engagement count. */
        public static final class ResetTask {
            public boolean pending;

            public final void a() {
                pending = false;
            }
        }
    }
}
