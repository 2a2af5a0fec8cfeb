/*
 * Locale helpers: a shared tag-to-Locale map, the context's first configured locale, and a
 * simplified-Chinese test.
 */
package app.support;

import android.content.Context;

import java.util.Locale;

public abstract class LocaleUtils {

    public static final LocaleMap localeMap = new LocaleMap();

    public static Locale currentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isSimplifiedChinese() {
        String strLanguage = AppUtils.getSavedString("key_language");
        // A saved language overrides the device, so saved "en" gives false even on a Chinese
        // device, and saved "zh-Hans-CN" gives true.
        if (!AppUtils.isBlank(strLanguage)) {
            return strLanguage.toLowerCase().startsWith("zh-hans");
        }
        else {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry().toLowerCase();
            // Device zh_CN, or a zh locale with Hans script, passes; zh_TW without that script
            // fails.
            boolean isCN = Locale.CHINESE.getLanguage().equals(language)
                && ((Locale.CHINA.getCountry().toLowerCase().equals(country)
                || "hans".equalsIgnoreCase(locale.getScript())));
            return isCN;
        }
    }
}
