package locales;

import android.os.LocaleList;

/**
 * A locale list as the platform gives it.
 */
public final class PlatformLocales {
    public final LocaleList locales;

    public PlatformLocales(LocaleList locales) {
        this.locales = locales;
    }
}
