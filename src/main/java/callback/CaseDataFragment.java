package callback;

import android.util.Log;

/**
 * Debug logging helper: the message is the prefix followed by the value.
 */
public final class CaseDataFragment {
    private CaseDataFragment() {
    }

    public static void logD(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }
}
