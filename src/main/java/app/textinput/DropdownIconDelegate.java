package app.textinput;

import android.view.View;

/**
 * The drop-down arrow at the end of a text field that opens a list: it points up (checked) while
 * the list is open. editTextFocused is the field's focus; popupDirty is set while the list was
 * just opened or closed by a touch, so the next focus change does not toggle it again.
 */
public final class DropdownIconDelegate {
    public final View icon;
    public boolean editTextFocused;
    public boolean popupDirty;
    public boolean iconChecked;

    public DropdownIconDelegate(View icon) {
        this.icon = icon;
    }

    public void setIconChecked(boolean checked) {
        if (iconChecked != checked) {
            iconChecked = checked;
            icon.animate().rotation(checked ? 180F : 0F).setDuration(150L).start();
        }
    }

    /** The arrow is shown active while the field has focus. */
    public void refreshIconState() {
        icon.setActivated(editTextFocused);
    }
}
