/*
 * Wraps platform WindowInsets in a SystemInsets holder and compares wrappers by the wrapped
 * insets, so wrappers around equal insets are equal and hash alike. Null insets read as top inset
 * 0 and hash 0.
 */
package viewcompat;

import android.view.WindowInsets;

/**
 * Window insets as the app code sees them; equal when the platform insets are equal.
 */
public final class InsetsWrapper {
    public final SystemInsets impl;

    public InsetsWrapper(WindowInsets insets) {
        this.impl = new SystemInsets(insets);
    }

    public int getSystemWindowInsetTop() {
        return impl.insets == null ? 0 : impl.insets.getSystemWindowInsetTop();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsWrapper)) {
            return false;
        }
        WindowInsets other = ((InsetsWrapper) o).impl.insets;
        // Two wrappers that both hold null insets are equal; otherwise WindowInsets.equals
        // decides.
        return impl.insets == null ? other == null : impl.insets.equals(other);
    }

    @Override
    public int hashCode() {
        return impl.insets == null ? 0 : impl.insets.hashCode();
    }
}
