package app.compat;

import app.widget.menu.MenuBuilderImpl;

/**
 * One panel of a window (the options menu, a context menu ...): its feature id, the menu it
 * shows and whether it is open.
 */
public class DeviceListUiTask {
    public final int featureId;
    public MenuBuilderImpl menu;
    public boolean isOpen;

    public DeviceListUiTask(int featureId) {
        this.featureId = featureId;
    }
}
