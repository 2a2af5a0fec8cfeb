package tracing;

import android.os.Build;
import android.os.Trace;

public final class TraceUtils {
    private TraceUtils() {
    }

    /** Whether system tracing is on; only API 29 and later can tell, older ones answer false. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }
}
