package app.availability;

import android.content.Context;
import android.content.pm.PackageInstaller;

/**
 * Facts about the Play services install on the device.
 */
public final class PlayServicesUtil {
    private PlayServicesUtil() {
    }

    /** True while the Play services package is being installed or updated. */
    public static boolean isUpdateInProgress(Context context) {
        try {
            for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                if ("com.google.android.gms".equals(session.getAppPackageName())) {
                    return true;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }
}
