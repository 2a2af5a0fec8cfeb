package app.widget.menu;

/**
 * Told by a menu presenter when a menu closes and when a sub-menu is about to open.
 */
public interface MenuPresenterCallback {
    void onCloseMenu(MenuBuilderImpl menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilderImpl subMenu);
}
