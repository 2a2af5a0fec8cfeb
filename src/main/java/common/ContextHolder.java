package common;

import android.content.Context;

/**
 * Keeps the screen (context) a dialog callback acts on once the dialog closes.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
