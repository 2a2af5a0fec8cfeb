package i;

import android.view.Menu;
import android.view.MenuItem;

/**
 * A menu whose items can be performed and which can be closed.
 */
public interface o_2 extends Menu {
    /** Closes the menu; allMenus also closes the menus it was opened from. */
    void close(boolean allMenus);

    /** Performs item as if clicked; flags 4 keeps the menu open when a submenu opens. */
    boolean performItemAction(MenuItem item, int flags);
}
