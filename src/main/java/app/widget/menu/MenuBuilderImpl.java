package app.widget.menu;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The menu model behind toolbars and popups: AppCompat's MenuBuilder, with the names this app's
 * menu code uses.
 */
public class MenuBuilderImpl extends MenuBuilder {
    public MenuBuilderImpl(Context context) {
        super(context);
    }

    /** Adds an item with the given group, id, order and title. */
    public MenuItem addItem(int groupId, int itemId, int order, CharSequence title) {
        return add(groupId, itemId, order, title);
    }

    /** The top menu this one belongs to (itself unless it is a sub menu). */
    @Override
    public MenuBuilderImpl getRootMenu() {
        return (MenuBuilderImpl) super.getRootMenu();
    }
}
