package androidx.appcompat.widget;

import android.view.MenuItem;

/**
 * Told when the pointer enters or leaves an item of a cascading menu.
 */
public interface MenuHoverListener {
    void e(i.o_2 menu, i.q item);

    void j(i.o_2 menu, MenuItem item);
}
