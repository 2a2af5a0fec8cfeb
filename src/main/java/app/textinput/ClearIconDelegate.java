package app.textinput;

import android.view.View;
import android.widget.EditText;

/**
 * The clear-text icon at the end of a text field: shown while the field has focus and holds
 * text, faded in and out.
 */
public final class ClearIconDelegate {
    public final EditText editText;
    public final View icon;

    public ClearIconDelegate(EditText editText, View icon) {
        this.editText = editText;
        this.icon = icon;
    }

    public boolean shouldShowIcon() {
        return editText.hasFocus() && editText.getText() != null && editText.getText().length() > 0;
    }

    public void animateIcon(boolean show) {
        if (show) {
            icon.setVisibility(View.VISIBLE);
            icon.animate().alpha(1F).setDuration(100L).start();
        } else {
            icon.animate().alpha(0F).setDuration(100L).withEndAction(() -> icon.setVisibility(View.GONE)).start();
        }
    }
}
