package systembars;

import android.view.View;
import android.view.Window;

/**
 * Lays a window out edge to edge and colors its status and navigation bars.
 */
public interface SystemBarsApplier {
    void apply(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View decorView,
            boolean statusBarIsDark, boolean navigationBarIsDark);
}
