/*
 * The calls needed to show, dismiss and query a popup and to reach its list view.
 */
package app.widget.menu;

import android.widget.ListView;

public interface PopupInterface {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
