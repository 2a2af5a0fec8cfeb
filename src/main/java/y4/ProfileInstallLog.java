/*
 * Exposes one shared ProfileInstallCallback that writes each profile-installer outcome to the
 * debug log under the ProfileInstaller tag.
 */
package y4;

import android.util.Log;

/**
 * Holds the default receiver of profile-installer outcomes, which logs them.
 */
public final class ProfileInstallLog {
    public static final o1.ProfileInstallCallback callback = new o1.ProfileInstallCallback() {
        @Override
        public void f() {
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }

        @Override
        public void h(int result, Object data) {
            // The data part is added only when present; for example, result 1 with null data logs
            // "Profile install result: 1".
            Log.d("ProfileInstaller", "Profile install result: " + result + (data == null ? "" : " " + data));
        }
    };

    private ProfileInstallLog() {
    }
}
