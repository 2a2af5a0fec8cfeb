package h6;

import android.widget.AutoCompleteTextView;

/**
 * The drop-down end icon of a text field: a tap on it (toggleDropdown()) opens the field's list of
 * choices, or closes it when it is open.
 */
public class DropdownEndIcon {
    public final AutoCompleteTextView field;

    public DropdownEndIcon(AutoCompleteTextView field) {
        this.field = field;
    }

    public void toggleDropdown() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
