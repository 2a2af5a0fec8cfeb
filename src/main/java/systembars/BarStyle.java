package systembars;

import kotlin.jvm.functions.Function1;

/**
 * How one system bar is drawn when the app goes edge to edge: its scrim in light and in dark mode
 * (0 is no scrim) and how dark mode is told. defaultMode is the mode that follows the theme.
 */
public final class BarStyle {
    public static final int defaultMode = 0;

    public final int lightScrim;
    public final int darkScrim;
    public final Function1 detectDarkMode;

    public BarStyle(int lightScrim, int darkScrim, Function1 detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    public int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
