/*
 * Groups the eight views of the register-by-email form so the fragment can reach them through one
 * object. The constructor only stores the references, and every field is final, so a binding
 * always points at the views it was built with.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.common.CountDownButton;

/**
 * The views of fragment_register_by_email that RegisterByEmailFragment works with, found once when
 * its view is created; root is the layout's top FrameLayout.
 */
public final class FragmentRegisterByEmailBinding {
    public final FrameLayout root;
    /**
     * The button that requests a verification code for the typed address.
     */
    public final CountDownButton captchaButton;
    public final EditText passwordEdit;
    public final TextView passwordTip;
    public final View underlineView;
    public final EditText usernameEdit;
    /**
     * The row that holds the verification-code entry and its button.
     */
    public final LinearLayout verificationArea;
    public final EditText verificationCode;

    /**
     * The arguments go in the same order as the fields; three of them are EditText, so swapping
     * two of those compiles without error but binds the wrong fields.
     */
    public FragmentRegisterByEmailBinding(FrameLayout root, CountDownButton captchaButton, EditText passwordEdit,
            TextView passwordTip, View underlineView, EditText usernameEdit, LinearLayout verificationArea,
            EditText verificationCode) {
        this.root = root;
        this.captchaButton = captchaButton;
        this.passwordEdit = passwordEdit;
        this.passwordTip = passwordTip;
        this.underlineView = underlineView;
        this.usernameEdit = usernameEdit;
        this.verificationArea = verificationArea;
        this.verificationCode = verificationCode;
    }
}
