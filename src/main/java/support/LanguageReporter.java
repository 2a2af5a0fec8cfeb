package support;

import java.util.Locale;

/**
 * Reports the app's current language (as a BCP 47 tag) to the server after login.
 */
public final class LanguageReporter {
    public final Locale locale;

    public LanguageReporter(Locale locale) {
        this.locale = locale;
    }

    public final String getLanguageTag() {
        return locale.toLanguageTag();
    }
}
