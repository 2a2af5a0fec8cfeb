package app.callback;

import android.graphics.Rect;

import app.view.InsetsCompat;

/**
 * Takes what it needs of the window insets (for example to place a status-bar guard) and
 * returns the top inset that remains for the content.
 */
public interface WindowInsetsHandler {
    int applyInsets(InsetsCompat insets, Rect rect);
}
