package app.widget.menu;

import androidx.appcompat.widget.s1_2;

/**
 * Minimal popup contract: show, dismiss, query and list access.
 */
public interface PopupInterface {
    void dismiss();

    s1_2 getListView();

    boolean isShowing();

    void show();
}
