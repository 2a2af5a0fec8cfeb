/*
 * Holds a context, preferably the application's, for instant-app checks.
 */
package app.wrappers;

import android.content.Context;
import android.os.Build;

/**
 * Package facts about the app.
 */
public final class PackageChecker {
    public final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    /**
     * Falls back to the given context when getApplicationContext returns null.
     */
    public static PackageChecker of(Context context) {
        return new PackageChecker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public boolean isInstantApp() {
        // Before API 26 the method does not exist; the short-circuit returns false there.
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
