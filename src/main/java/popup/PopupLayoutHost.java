package popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.widget.menu.GlobalLayoutHandler;

/**
 * The content layout of a popup that needs its size before it can place itself: after its first
 * layout (GlobalLayoutHandler, any kind past 9) it calls onLayoutReady, where a subclass positions
 * the popup.
 */
public class PopupLayoutHost extends FrameLayout {
    public PopupLayoutHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(10, this));
    }

    /** Called once, after the first layout. */
    public void onLayoutReady() {
    }
}
