package menu;

import app.widget.menu.MenuBuilderImpl;

/**
 * A sub menu: a menu opened from one item (itemData) of its parent menu.
 */
public class MenuItemImpl extends MenuBuilderImpl {
    /** The item that opened this sub menu. */
    public static final class ItemData {
        public final int id;

        public ItemData(int id) {
            this.id = id;
        }
    }

    public final MenuBuilderImpl parent;
    public final ItemData itemData;

    public MenuItemImpl(MenuBuilderImpl parent, ItemData itemData) {
        super(parent.getContext());
        this.parent = parent;
        this.itemData = itemData;
    }
}
