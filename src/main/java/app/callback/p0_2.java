package app.callback;

import android.view.Window;

/**
 * An action bar drawn by a toolbar; n is the window callback its menu clicks go to.
 */
public class p0_2 {
    public Window.Callback n;

    public p0_2(Window.Callback callback) {
        this.n = callback;
    }
}
