package c5;

/** The named measurement settings the app reads, with their defaults. */
public final class MeasurementFlags {
    /** Whether deferred deep links carry the extra click parameters (gbraid, gad_source, time). */
    public static final MeasurementFlag ENHANCED_DEFERRED_DEEP_LINK = new MeasurementFlag("measurement.deferred_deep_link.enhanced_parameters", Boolean.TRUE);
    /** Whether engagement time is recorded before the session timer is reset on backgrounding. */
    public static final MeasurementFlag RECORD_ENGAGEMENT_BEFORE_RESET = new MeasurementFlag("measurement.engagement_time.record_before_reset", Boolean.FALSE);

    private MeasurementFlags() {
    }
}
