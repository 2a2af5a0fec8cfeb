package app.compat;

import android.os.Build;

/**
 * The platform version the app runs on.
 */
public final class DeviceCompat {
    public static final int version = Build.VERSION.SDK_INT;

    private DeviceCompat() {
    }
}
