package helpers;

/**
 * Log tags of the library pieces, kept within the 23 characters Android allows.
 */
public final class Logger {
    private static final String PREFIX = "TRuntime.";

    private Logger() {
    }

    /** Whether the platform keeps per-app locales (API 33 and later). */
    public static boolean isLocaleManagerSupported() {
        return android.os.Build.VERSION.SDK_INT >= 33;
    }

    public static String tag(String name) {
        String tag = PREFIX + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
