package menu;

import app.widget.menu.MenuBuilderImpl;

/**
 * Told when a menu closes and when a sub menu opens; onOpenSubMenu returns whether it handled it.
 */
public interface MenuCallback {
    void onCloseMenu(MenuBuilderImpl menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilderImpl subMenu);
}
