package app.callback;

import android.view.Window;

/**
 * An action bar drawn by a toolbar; n is the window callback its menu clicks go to.
 */
public class ToolbarMenuTarget {
    public Window.Callback n;

    public ToolbarMenuTarget(Window.Callback callback) {
        this.n = callback;
    }
}
