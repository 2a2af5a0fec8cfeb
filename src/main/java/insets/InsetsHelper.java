package insets;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.view.InsetsCompat;
import app.view.InsetsListener;

/**
 * Hands the window insets a view receives to a listener, which returns the insets to pass on.
 */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        if (listener == null) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null);
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(view,
                (v, insets) -> listener.onApplyWindowInsets(v, new InsetsCompat(insets)).insets);
    }
}
