package androidx.appcompat.widget;

import android.view.ViewTreeObserver;

/** Layout-listener removal on a view tree observer. */
public final class GlobalLayoutListeners {
    private GlobalLayoutListeners() {
    }

    public static void a(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
