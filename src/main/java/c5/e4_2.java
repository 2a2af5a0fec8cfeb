package c5;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Measurement helpers bound to the app: a() its context, e() the log, w0 checks a deep link,
 * F0 tells whether the platform's ad measurement (trigger registration) is available.
 */
public final class e4_2 {
    public final Context context;
    public final m0_2 logger;

    public e4_2(Context context, m0_2 logger) {
        this.context = context;
        this.logger = logger;
    }

    public Context a() {
        return context;
    }

    public m0_2 e() {
        return logger;
    }

    /** A deep link must be an absolute URI (it has a scheme). */
    public boolean w0(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        return Uri.parse(deepLink).getScheme() != null;
    }

    /** Trigger registration needs the ad measurement API, present from Android 13 (API 33). */
    public boolean F0() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
