package app.compat;

import android.view.Window;

import app.widget.menu.MenuBuilderImpl;

/**
 * The menu side of a screen's window: its panels, whether it has an action bar, and the window
 * callback that is told when a panel closes. Once destroyed it tells the callback nothing.
 */
public class AppDelegate {
    public DeviceListUiTask[] panels;
    public boolean hasActionBar;
    public boolean destroyed;
    public final Window.Callback windowCallback;

    public AppDelegate(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }

    public Window.Callback getWindowCallback() {
        return windowCallback;
    }

    /** Tells the window callback that the panel's menu closed. */
    public void callOnPanelClosed(int featureId, DeviceListUiTask panel, MenuBuilderImpl menu) {
        if (panel != null && !panel.isOpen) {
            return;
        }
        if (!destroyed && windowCallback != null) {
            windowCallback.onPanelClosed(featureId, menu);
        }
    }

    /** Closes the panel; with toggleMenuMode its menu closes as well. */
    public void closePanel(DeviceListUiTask panel, boolean toggleMenuMode) {
        if (panel == null || !panel.isOpen) {
            return;
        }
        panel.isOpen = false;
        if (toggleMenuMode && panel.menu != null) {
            panel.menu.close();
        }
        callOnPanelClosed(panel.featureId, null, panel.menu);
    }
}
