package app.session;

import app.measurement.ComponentBase;

/**
 * The session side of analytics: reads the session state through the processor.
 */
public final class AnalyticsSource extends ComponentBase {
    public AnalyticsSource(Object owner) {
        super(owner);
    }
}
