package app.callback;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Calls on the platform locale service (API 33+), given as the object getSystemService("locale")
 * returned.
 */
public final class LocaleManagerCalls {
    private LocaleManagerCalls() {
    }

    public static LocaleList getLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
