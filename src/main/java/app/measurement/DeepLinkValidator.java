package app.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.ResultBundleCallback;

/**
 * Checks on the app and device that analytics needs: permissions, the receiver, ids and triggers.
 */
public final class DeepLinkValidator extends ComponentBase {
    public DeepLinkValidator(Object owner) {
        super(owner);
    }

    public void initValidator() {
    }

    /** True when the debug target package names this app. */
    public boolean isFasterDebugTarget(String appPackage, String debugPackage) {
        return !TextUtils.isEmpty(debugPackage) && debugPackage.equals(appPackage);
    }

    /** Trigger records need API 30. */
    public boolean supportsTriggers() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public boolean hasPermission(String permission) {
        return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isReceiverEnabled(Context context) {
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(
                    new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver"), 0);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the saved ids differ from the current ones (the GMP id first, else the AdMob id). */
    public static boolean appIdChanged(String gmpAppId, String savedGmpAppId, String adMobAppId, String savedAdMobAppId) {
        if (TextUtils.isEmpty(gmpAppId) && TextUtils.isEmpty(savedGmpAppId)) {
            if (TextUtils.isEmpty(adMobAppId)) {
                return false;
            }
            return !adMobAppId.equals(savedAdMobAppId);
        }
        return !TextUtils.equals(gmpAppId, savedGmpAppId);
    }

    public void returnSessionId(ResultBundleCallback callback, Long sessionId) {
        Bundle bundle = new Bundle();
        bundle.putLong("r", sessionId);
        try {
            callback.f(bundle);
        } catch (RemoteException e) {
            getLogger().warn.logWithValue("Error returning long value to wrapper", e);
        }
    }
}
