package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * Click listener for a toolbar's menu items; true means the click was handled.
 */
public interface ToolbarItemClickListener {
    boolean onMenuSelected(MenuItem item);
}
