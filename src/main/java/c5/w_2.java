package c5;

/** The named measurement settings the app reads, with their defaults. */
public final class w_2 {
    /** Whether deferred deep links carry the extra click parameters (gbraid, gad_source, time). */
    public static final g0_2 N0 = new g0_2("measurement.deferred_deep_link.enhanced_parameters", Boolean.TRUE);
    /** Whether engagement time is recorded before the session timer is reset on backgrounding. */
    public static final g0_2 H0 = new g0_2("measurement.engagement_time.record_before_reset", Boolean.FALSE);

    private w_2() {
    }
}
