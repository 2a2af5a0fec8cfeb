package g0;

import android.view.View;

/**
 * Base of a view's accessibility helper: the view it describes.
 */
public abstract class h_2 {
    public final View host;

    public h_2(View host) {
        this.host = host;
    }
}
