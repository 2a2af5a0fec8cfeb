package connection;

import android.view.View;

import viewcompat.InsetsWrapper;

/**
 * Called with the insets a view is given; returns the insets to pass on.
 */
public interface WindowInsetsListener {
    InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets);
}
