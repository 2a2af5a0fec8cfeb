package h6;

import android.view.View;
import android.widget.EditText;

/**
 * The clear-text end icon of a text field: i is the field, and q() shows the icon only while the
 * field holds text (after a clear it hides).
 */
public class c_2 {
    public EditText i;
    public final View icon;

    public c_2(EditText editText, View icon) {
        this.i = editText;
        this.icon = icon;
    }

    public void q() {
        boolean hasText = i != null && i.getText() != null && i.getText().length() > 0;
        icon.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
