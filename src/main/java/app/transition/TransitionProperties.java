package app.transition;

import android.graphics.Rect;
import android.view.View;

public abstract class TransitionProperties {
    public static final ViewProperty TRANSLATION_ALPHA;

    static {
        // The other instances are created only for the side effects of their construction.
        new DeviceListUiTask();
        TRANSLATION_ALPHA = new ViewProperty("translationAlpha", 5, Float.class);
        new ViewProperty("clipBounds", 6, Rect.class);
    }

    /**
     * Arguments are passed through in order as left, top, right, bottom.
     */
    public static void setViewBounds(View view, int i, int j, int k, int m) {
        view.setLeftTopRightBottom(i, j, k, m);
    }
}
