package helpers;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewHelpers {
    private ViewHelpers() {
    }

    /** Whether view is laid out right to left. */
    public static boolean isRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
