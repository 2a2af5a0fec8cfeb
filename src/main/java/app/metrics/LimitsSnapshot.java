package app.metrics;

/** The storage part of a metrics report. */
public final class LimitsSnapshot {
    /** Tag of this part in a metrics report. */
    public static final int MARKER = 2;

    public final PageLimits limits;

    public LimitsSnapshot(PageLimits limits) {
        this.limits = limits;
    }
}
