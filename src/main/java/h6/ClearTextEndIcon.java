package h6;

import android.view.View;
import android.widget.EditText;

/**
 * The clear-text end icon of a text field: updateIconVisibility() shows the icon only while the
 * field holds text (after a clear it hides).
 */
public class ClearTextEndIcon {
    public EditText editText;
    public final View icon;

    public ClearTextEndIcon(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public void updateIconVisibility() {
        boolean hasText = editText != null && editText.getText() != null && editText.getText().length() > 0;
        icon.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }
}
