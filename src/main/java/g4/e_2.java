package g4;

import android.content.Context;

/**
 * Whether Google Play services can be used on this device. d is the one instance. c answers with
 * a connection result code: 0 would mean usable; here the services are not present, so it always
 * answers 1 (service missing) and callers take their own path instead (the update check asks the
 * app's server).
 */
public class e_2 {
    public static final e_2 d = new e_2();

    public static final int SERVICE_MISSING = 1;

    public int c(Context context, int minVersion) {
        return SERVICE_MISSING;
    }
}
