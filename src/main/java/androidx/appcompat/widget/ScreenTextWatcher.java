package androidx.appcompat.widget;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.login.RegisterActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;

import app.login.ui.LoginByEmailFragment;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.support.AppUtils;

/**
 * Text watcher shared by many screens; kind picks the owner and what an edit does. Only
 * afterTextChanged acts.
 * <ul>
 * <li>1 (case reply) and 6 (AI assistant): the send button is enabled only while the input holds
 * more than blanks.</li>
 * <li>2 (login by email), 3 (register), 4 (register by email), 5 (register by phone): the password field shows the eye
 * icon (open or closed as the password is shown or hidden) only while it holds text; the lock
 * stays at the left.</li>
 * <li>7 to 15 (change email, organization name, phone number, username; unbind and verify email
 * and phone; device name) and 16, 17 (statistics threshold): the callers pass their screen, whose
 * submit listener or focus handler reads the field itself; no action on each edit could be worked
 * out, so these kinds do nothing.</li>
 * </ul>
 */
public final class ScreenTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public ScreenTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 1: {
                CaseReplyActivity activity = (CaseReplyActivity) owner;
                enableWhenFilled(activity.inputLayout.sendButton, editable);
                return;
            }
            case 6: {
                AIAssistantActivity activity = (AIAssistantActivity) owner;
                enableWhenFilled(activity.inputLayout.sendButton, editable);
                return;
            }
            case 2: {
                LoginByEmailFragment fragment = (LoginByEmailFragment) owner;
                showEye(fragment.passwordEdit, editable, fragment.passwordVisible, fragment.lockIcon,
                        fragment.openEyeIcon, fragment.closeEyeIcon);
                return;
            }
            case 3: {
                RegisterActivity activity = (RegisterActivity) owner;
                showEye(activity.passwordEdit, editable, activity.passwordVisible, activity.lockIcon,
                        activity.openEyeIcon, activity.closeEyeIcon);
                return;
            }
            case 4: {
                RegisterByEmailFragment fragment = (RegisterByEmailFragment) owner;
                showEye(fragment.passwordEdit, editable, fragment.passwordShown, fragment.lockIcon,
                        fragment.openEyeIcon, fragment.closeEyeIcon);
                return;
            }
            case 5: {
                RegisterByPhoneFragment fragment = (RegisterByPhoneFragment) owner;
                showEye(fragment.passwordEdit, editable, fragment.passwordVisible, fragment.lockIcon,
                        fragment.eyeOpenIcon, fragment.eyeClosedIcon);
                return;
            }
            default:
                // Kinds 7 to 17: see the class comment.
                return;
        }
    }

    static void enableWhenFilled(ImageButton button, Editable text) {
        if (button != null) {
            button.setEnabled(!AppUtils.isBlank(text.toString()));
        }
    }

    static void showEye(EditText edit, Editable text, boolean visible, Drawable lock, Drawable openEye, Drawable closeEye) {
        Drawable eye = text.length() == 0 ? null : (visible ? openEye : closeEye);
        edit.setCompoundDrawablesWithIntrinsicBounds(lock, null, eye, null);
    }
}
