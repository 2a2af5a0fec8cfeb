/*
 * Adapts a SupportMenu to the platform Menu interface by forwarding each call to the wrapped menu,
 * which most methods treat as MenuBuilderImpl. Items that come back from the wrapped menu pass
 * through wrapMenuItem, so callers get cached MenuItem wrappers, while sub menus are returned as
 * the wrapped menu gives them. The clear and removal methods prune the inherited item cache before
 * they delegate, so wrappers for removed items are dropped. Subclasses still provide the abstract
 * members of BaseMenuWrapper.
 */
package app.widget.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import collection.IndexedMap;

import androidx.core.internal.view.SupportMenu;
import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuWrapper extends BaseMenuWrapper implements Menu {
    /**
     * The menu that calls are forwarded to; it is never null after construction.
     */
    public final SupportMenu wrapped;


    /**
     * The Context goes to the base constructor, which leaves itemMap and subProviderMap null until
     * first use; a null menu throws IllegalArgumentException.
     */
    public MenuWrapper(final Context context, final SupportMenu supportMenu) {
        super(context);
        if (supportMenu != null) {
            this.wrapped = supportMenu;
        } else {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
    }

    @Override
    public final MenuItem add(final int titleRes) {
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).add(titleRes));
    }

    @Override
    public final MenuItem add(final int groupId, final int itemId, final int order, final int titleRes) {
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).add(groupId, itemId, order, titleRes));
    }

    @Override
    public final MenuItem add(final int groupId, final int itemId, final int order, final CharSequence title) {
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).addItem(groupId, itemId, order, title));
    }

    @Override
    public final MenuItem add(final CharSequence title) {
        // An add with only a title uses 0 for group, item id and order.
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).addItem(0, 0, 0, title));
    }

    @Override
    public final int addIntentOptions(final int groupId, final int itemId, final int order, final ComponentName caller, final Intent[] specifics, final Intent intent, final int flags, final MenuItem[] outSpecificItems) {
        // A separate array of the same length collects the raw items, so the caller's array gets
        // only wrapped ones; a null caller array is passed on as null.
        MenuItem[] wrappedItems;
        if (outSpecificItems != null) {
            wrappedItems = new MenuItem[outSpecificItems.length];
        } else {
            wrappedItems = null;
        }
        int result = ((MenuBuilderImpl) this.wrapped).addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, wrappedItems);
        if (wrappedItems != null) {
            // Slots the builder left null stay null, because wrapMenuItem returns non-support
            // items, including null, unchanged.
            for (int i = 0; i < wrappedItems.length; ++i) {
                outSpecificItems[i] = this.wrapMenuItem(wrappedItems[i]);
            }
        }
        return result;
    }

    @Override
    public final SubMenu addSubMenu(final int titleRes) {
        // Sub menus are returned unwrapped, unlike items.
        return ((MenuBuilderImpl) this.wrapped).addSubMenu(titleRes);
    }

    @Override
    public final SubMenu addSubMenu(final int groupId, final int itemId, final int order, final int titleRes) {
        return ((MenuBuilderImpl) this.wrapped).addSubMenu(groupId, itemId, order, titleRes);
    }

    @Override
    public final SubMenu addSubMenu(final int groupId, final int itemId, final int order, final CharSequence title) {
        return this.wrapped.addSubMenu(groupId, itemId, order, title);
    }

    @Override
    public final SubMenu addSubMenu(final CharSequence title) {
        return ((MenuBuilderImpl) this.wrapped).addSubMenu(0, 0, 0, title);
    }

    @Override
    public final void clear() {
        // Both caches are emptied before the menu itself, and each is skipped while it is still
        // null.
        if (this.itemMap != null) {
            ((IndexedMap) this.itemMap).clear();
        }
        if (this.subProviderMap != null) {
            ((IndexedMap) this.subProviderMap).clear();
        }
        ((MenuBuilderImpl) this.wrapped).clear();
    }

    @Override
    public final void close() {
        ((MenuBuilderImpl) this.wrapped).close(true);
    }

    @Override
    public final MenuItem findItem(final int id) {
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).findItem(id));
    }

    @Override
    public final MenuItem getItem(final int index) {
        return this.wrapMenuItem(((MenuBuilderImpl) this.wrapped).getItem(index));
    }

    @Override
    public final boolean hasVisibleItems() {
        return ((MenuBuilderImpl) this.wrapped).hasVisibleItems();
    }

    @Override
    public final boolean isShortcutKey(final int keyCode, final KeyEvent keyEvent) {
        return ((MenuBuilderImpl) this.wrapped).isShortcutKey(keyCode, keyEvent);
    }

    @Override
    public final boolean performIdentifierAction(final int id, final int flags) {
        return ((MenuBuilderImpl) this.wrapped).performIdentifierAction(id, flags);
    }

    @Override
    public final boolean performShortcut(final int keyCode, final KeyEvent keyEvent, final int flags) {
        return ((MenuBuilderImpl) this.wrapped).performShortcut(keyCode, keyEvent, flags);
    }

    @Override
    public final void removeGroup(final int groupId) {
        if (this.itemMap != null) {
            for (int i = 0; i < ((IndexedMap) this.itemMap).size(); ++i) {
                // The cache's keys are the support items, so their group ids decide which wrappers
                // are removed.
                if (((SupportMenuItem) ((IndexedMap) this.itemMap).keyAt(i)).getGroupId() == groupId) {
                    ((IndexedMap) this.itemMap).removeAt(i);
                    // Stepping back stops the entry shifted into slot i from being skipped. With
                    // matches at 0 and 1, removing slot 0 moves the second match to slot 0, i
                    // becomes -1, and the loop checks slot 0 again.
                    --i;
                }
            }
        }
        ((MenuBuilderImpl) this.wrapped).removeGroup(groupId);
    }

    @Override
    public final void removeItem(final int id) {
        if (this.itemMap != null) {
            for (int i = 0; i < ((IndexedMap) this.itemMap).size(); ++i) {
                if (((SupportMenuItem) ((IndexedMap) this.itemMap).keyAt(i)).getItemId() == id) {
                    ((IndexedMap) this.itemMap).removeAt(i);
                    // The loop stops at the first match, so each call removes one cached wrapper
                    // even if several items share the id.
                    break;
                }
            }
        }
        ((MenuBuilderImpl) this.wrapped).removeItem(id);
    }

    @Override
    public final void setGroupCheckable(final int groupId, final boolean checkable, final boolean exclusive) {
        ((MenuBuilderImpl) this.wrapped).setGroupCheckable(groupId, checkable, exclusive);
    }

    @Override
    public final void setGroupEnabled(final int groupId, final boolean enabled) {
        ((MenuBuilderImpl) this.wrapped).setGroupEnabled(groupId, enabled);
    }

    @Override
    public final void setGroupVisible(final int groupId, final boolean visible) {
        ((MenuBuilderImpl) this.wrapped).setGroupVisible(groupId, visible);
    }

    @Override
    public final void setQwertyMode(final boolean qwertyMode) {
        this.wrapped.setQwertyMode(qwertyMode);
    }

    @Override
    public final int size() {
        return ((MenuBuilderImpl) this.wrapped).size();
    }
}
