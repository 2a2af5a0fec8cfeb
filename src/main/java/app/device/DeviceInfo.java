package app.device;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** The API level the device runs. */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
