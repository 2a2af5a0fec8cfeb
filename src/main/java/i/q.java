package i;

import android.view.MenuItem;

/**
 * One item of an o_2 menu.
 */
public interface q extends MenuItem {
}
