package h6;

import android.widget.AutoCompleteTextView;

/**
 * The drop-down end icon of a text field: a tap on it (u()) opens the field's list of choices, or
 * closes it when it is open.
 */
public class i_2 {
    public final AutoCompleteTextView field;

    public i_2(AutoCompleteTextView field) {
        this.field = field;
    }

    public void u() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.requestFocus();
            field.showDropDown();
        }
    }
}
