package app.password;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrorex.pandaunion.R;

import app.ui.widgets.PasswordToggleListener;

/**
 * A password field with an eye button: a click on the button shows or masks the password
 * (PasswordToggleListener), and the button shows an open eye while the text is visible.
 */
public class PasswordInput {
    public final EditText editText;
    public final ImageView toggleView;

    public PasswordInput(EditText editText, ImageView toggleView) {
        this.editText = editText;
        this.toggleView = toggleView;
        toggleView.setOnClickListener(new PasswordToggleListener(1, this));
        updateToggleState();
    }

    /** Shows the eye that matches whether the text is masked. */
    public void updateToggleState() {
        boolean masked = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        toggleView.setImageResource(masked ? R.drawable.close_eye : R.drawable.open_eye);
    }
}
