package locales;

import android.os.LocaleList;

/**
 * Holds a locale list; impl is the platform list it wraps.
 */
public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final Object impl;

    public LocaleListHolder(PlatformLocales impl) {
        this.impl = impl;
    }
}
