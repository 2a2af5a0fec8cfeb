package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * Click listener for the items of an action menu view; true means the click was handled.
 */
public interface ActionMenuItemClickListener {
    boolean onMenuSelected(MenuItem item);
}
