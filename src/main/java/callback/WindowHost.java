package callback;

import android.view.Window;

import app.widget.menu.MenuBuilderImpl;

/**
 * The window side of a menu presenter: told when the menu changes, and gives the window callback
 * that hears about opened sub menus.
 */
public interface WindowHost {
    void onMenuChanged(MenuBuilderImpl menu);

    Window.Callback getWindowCallback();
}
