/*
 * Wraps a Context to look up application and package info by package name and to decide whether
 * the app making the current Binder call is an instant app. Both lookups pass the flags to
 * PackageManager and throw NameNotFoundException for unknown packages.
 */
package app.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * 查询包信息，以及调用方是否为免安装应用
 */

public final class PackageHelper {
    public final Context context;
    public PackageHelper(Context context) {
        this.context = context;
    }
    public final ApplicationInfo getAppInfo(int flags, String packageName)
            throws android.content.pm.PackageManager.NameNotFoundException {
        PackageManager pm = this.context.getPackageManager();

        return pm.getApplicationInfo(packageName, flags);
    }
    public final PackageInfo getPackageInfo2(int flags, String packageName)
            throws android.content.pm.PackageManager.NameNotFoundException {
        PackageManager pm = this.context.getPackageManager();

        return pm.getPackageInfo(packageName, flags);
    }
    public final boolean isCallerInstantApp() {
        Context context = this.context;
        // When the calling uid is this process's own uid, which is also the case outside any IPC,
        // the cached CompatUtils check is used. Otherwise the caller's package is resolved from
        // its uid, and a uid that cannot be resolved counts as not instant.
        if (Binder.getCallingUid() == android.os.Process.myUid())
            return CompatUtils.isInstantApp2(context);
        String callingPackage = context.getPackageManager().getNameForUid(Binder.getCallingUid());
        if (callingPackage != null) {
            return context.getPackageManager().isInstantApp(callingPackage);
        }
        return false;
    }
}
