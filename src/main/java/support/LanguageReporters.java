package support;

import java.util.Locale;

public final class LanguageReporters {
    /** Reports the device's default language. */
    public static final LanguageReporter DEFAULT = new LanguageReporter(Locale.getDefault());

    private LanguageReporters() {
    }
}
