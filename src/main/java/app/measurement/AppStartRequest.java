package app.measurement;

import com.google.android.gms.internal.measurement.AnalyticsStartExtras;

/**
 * What analytics was started with: the start time and the launch extras.
 */
public final class AppStartRequest {
    public final long initTime;
    public final AnalyticsStartExtras launchExtras;

    public AppStartRequest(long initTime, AnalyticsStartExtras launchExtras) {
        this.initTime = initTime;
        this.launchExtras = launchExtras;
    }
}
