/*
 * Holds platform WindowInsets, which may be null; isConsumed treats null insets as already
 * consumed.
 */
package viewcompat;

import android.view.WindowInsets;

/**
 * The platform insets behind an InsetsWrapper.
 */
public final class SystemInsets {
    public final WindowInsets insets;

    public SystemInsets(WindowInsets insets) {
        this.insets = insets;
    }

    public boolean isConsumed() {
        return insets == null || insets.isConsumed();
    }
}
