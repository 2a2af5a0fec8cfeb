package g4;

import android.content.Context;

/**
 * Whether Google Play services can be used on this device. INSTANCE is the one instance.
 * isGooglePlayServicesAvailable answers with a connection result code: 0 would mean usable; here
 * the services are not present, so it always answers 1 (service missing) and callers take their
 * own path instead (the update check asks the app's server).
 */
public class GoogleApiAvailability {
    public static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static final int SERVICE_MISSING = 1;

    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return SERVICE_MISSING;
    }
}
