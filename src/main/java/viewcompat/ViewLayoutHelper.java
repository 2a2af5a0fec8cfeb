package viewcompat;

import android.view.View;

/**
 * Layout state checks for views.
 */
public final class ViewLayoutHelper {
    private ViewLayoutHelper() {
    }

    /** True once the view has been laid out at least once since it was last attached. */
    public static boolean isLaidOut(View view) {
        return view.isLaidOut();
    }
}
