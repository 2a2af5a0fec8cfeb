/*
 * Names the analytics feature switches, each with its key and the default that
 * DeepLinkConfig.getFlag returns for it.
 */
package app.measurement;

/**
 * The analytics feature switches read at start.
 */
public final class DeepLinkFlags {
    public static final FeatureFlag TRIGGERS = new FeatureFlag("measurement.triggers.enabled", false);
    /**
     * The only switch on by default; the other four default to off.
     */
    public static final FeatureFlag CONSENT_STATUS_DEFAULTS = new FeatureFlag("measurement.consent.status_defaults", true);
    public static final FeatureFlag CONSENT_TIMESTAMPS = new FeatureFlag("measurement.consent.timestamps", false);
    public static final FeatureFlag TCF = new FeatureFlag("measurement.tcf.client", false);
    public static final FeatureFlag DMA_SERVICE_UPDATE = new FeatureFlag("measurement.dma.service_update", false);

    private DeepLinkFlags() {
    }
}
