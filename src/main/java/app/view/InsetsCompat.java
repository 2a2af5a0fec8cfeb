package app.view;

import androidx.core.view.WindowInsetsCompat;

/**
 * The window insets a view receives, read and replaced by their system-window edges.
 */
public final class InsetsCompat {
    public final WindowInsetsCompat insets;

    public InsetsCompat(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public final int getLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    public final int getTop() {
        return insets.getSystemWindowInsetTop();
    }

    public final int getRight() {
        return insets.getSystemWindowInsetRight();
    }

    public final int getBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    /** A copy with the system-window edges replaced. */
    public final InsetsCompat replace(int left, int top, int right, int bottom) {
        return new InsetsCompat(insets.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
