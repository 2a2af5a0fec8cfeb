package app.callback;

import android.content.Context;

/**
 * A compat delegate bound to one context.
 */
public class DelegateImpl extends CompatDelegate {
    public final Context context;

    public DelegateImpl(Context context) {
        this.context = context;
        register(this);
    }
}
