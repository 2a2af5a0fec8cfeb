package g0;

import android.view.View;

/**
 * Base of a view's accessibility helper: the view it describes.
 */
public abstract class AccessibilityProvider {
    public final View host;

    public AccessibilityProvider(View host) {
        this.host = host;
    }
}
