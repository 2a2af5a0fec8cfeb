package app.measurement;

import com.google.android.gms.internal.measurement.b1_2;

/**
 * What analytics was started with: the start time and the launch extras.
 */
public final class AppStartRequest {
    public final long initTime;
    public final b1_2 launchExtras;

    public AppStartRequest(long initTime, b1_2 launchExtras) {
        this.initTime = initTime;
        this.launchExtras = launchExtras;
    }
}
