package c5;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Measurement helpers bound to the app: a() its context, e() the log, isValidDeepLink checks a
 * deep link, canRegisterTriggers tells whether the platform's ad measurement (trigger
 * registration) is available.
 */
public final class MeasurementHelper {
    public final Context context;
    public final MeasurementLog logger;

    public MeasurementHelper(Context context, MeasurementLog logger) {
        this.context = context;
        this.logger = logger;
    }

    public Context a() {
        return context;
    }

    public MeasurementLog e() {
        return logger;
    }

    /** A deep link must be an absolute URI (it has a scheme). */
    public boolean isValidDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        return Uri.parse(deepLink).getScheme() != null;
    }

    /** Trigger registration needs the ad measurement API, present from Android 13 (API 33). */
    public boolean canRegisterTriggers() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
