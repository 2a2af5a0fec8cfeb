package systembars;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

/**
 * isDark tells from a view's resources whether the night theme is on.
 */
public final class DarkModeCheck {
    public static final Function1<Resources, Boolean> isDark = resources ->
            (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    private DarkModeCheck() {
    }
}
