package i0;

import android.view.View;

/**
 * Accessibility importance of views.
 */
public final class g0_2 {
    private g0_2() {
    }

    public static int c(View view) {
        return view.getImportantForAccessibility();
    }

    public static void s(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }
}
