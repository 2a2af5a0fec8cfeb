package app.view;

import android.view.View;

/**
 * Given the insets a view receives; returns the insets to pass on.
 */
public interface InsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
