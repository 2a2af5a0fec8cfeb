package app.callback;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * What a toolbar-backed action bar's menu callbacks need: the toolbar (under decorToolbar) and
 * the window callback that hears about panels opening and closing.
 */
public class PopupHolder {
    /** Wraps the toolbar that stands in for the window decor. */
    public static final class DecorToolbar {
        public final Toolbar toolbar;

        public DecorToolbar(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    public final DecorToolbar decorToolbar;
    public final Window.Callback windowCallback;

    public PopupHolder(Toolbar toolbar, Window.Callback windowCallback) {
        this.decorToolbar = new DecorToolbar(toolbar);
        this.windowCallback = windowCallback;
    }
}
