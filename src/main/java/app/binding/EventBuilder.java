package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The views of fragment_login_by_email that LoginByEmailFragment works with, found once when its
 * view is created; root is the layout's top FrameLayout.
 */
public final class EventBuilder {
    public final FrameLayout root;
    public final TextView forgetPasswordView;
    public final EditText passwordEdit;
    public final TextView passwordTip;
    public final View underlineView;
    public final EditText usernameEdit;

    public EventBuilder(FrameLayout root, TextView forgetPasswordView, EditText passwordEdit, TextView passwordTip,
            View underlineView, EditText usernameEdit) {
        this.root = root;
        this.forgetPasswordView = forgetPasswordView;
        this.passwordEdit = passwordEdit;
        this.passwordTip = passwordTip;
        this.underlineView = underlineView;
        this.usernameEdit = usernameEdit;
    }
}
