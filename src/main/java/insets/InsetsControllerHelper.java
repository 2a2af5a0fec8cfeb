package insets;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * Finds the insets controller of the window a view is in (API 30 and up).
 */
public final class InsetsControllerHelper {
    private InsetsControllerHelper() {
    }

    /** Null when the view is not attached to a window. */
    public static InsetsControllerWrapper forView(View view) {
        WindowInsetsController controller = view.getWindowInsetsController();
        return controller != null ? new InsetsControllerWrapper(controller) : null;
    }
}
