package app.menu;

import app.dialog.ChoiceDialog;

/**
 * Told when an entry of a choice dialog is picked: its text, the dialog and its index.
 */
public interface MenuItemListener {
    void onMenuItemClick(CharSequence item, ChoiceDialog dialog, int index);
}
