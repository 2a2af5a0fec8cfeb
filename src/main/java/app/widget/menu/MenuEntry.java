package app.widget.menu;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * One level of a cascading menu: the list popup that shows it.
 */
public class MenuEntry {
    public final ListPopupWindow popupWindow;

    public MenuEntry(ListPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
