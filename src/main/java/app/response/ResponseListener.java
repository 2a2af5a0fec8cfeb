package app.response;

import app.dialog.ChoiceDialog;
import app.menu.MenuItemListener;

/**
 * Told which entry of a choice dialog was picked: its text, the dialog and its index. As a
 * MenuItemListener it can be set on a ChoiceDialog directly.
 */
public interface ResponseListener extends MenuItemListener {
    void onItemSelected(CharSequence text, ChoiceDialog dialog, int which);

    @Override
    default void onMenuItemClick(CharSequence item, ChoiceDialog dialog, int index) {
        onItemSelected(item, dialog, index);
    }
}
