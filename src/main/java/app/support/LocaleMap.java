/*
 * HashMap from language tags to Locales, prefilled with "en" and "zh-Hans".
 */
package app.support;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleMap extends HashMap<String, Locale> {
    public LocaleMap() {
        put("en", Locale.ENGLISH);
        put("zh-Hans", Locale.CHINESE);
    }
}
