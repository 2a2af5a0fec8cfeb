/*
 * Resolves a theme colour attribute to a colour int. A referenced colour resource wins, then an
 * inline colour value, and otherwise the caller's default.
 */
package y4;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour the context's theme sets for attr, or defaultColor when it sets none. */
    public static int readColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so attribute references are followed before the checks below.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A non-zero resourceId means the attribute points at a resource, which is read as a
        // colour through ContextCompat with the context's theme.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultColor;
    }
}
