package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.RegisterActivity;
import com.talrorex.pandaunion.login.ResetPasswordActivity;

import app.login.ui.LoginByEmailFragment;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;

/**
 * Touch handler shared by many screens; kind picks the owner and what a touch does.
 * <ul>
 * <li>6, 7, 8, 9, 10, 11: a password field (login, login by email, register, register by email,
 * register by phone, reset password). A tap released on the eye icon at its right end shows or hides the password and
 * swaps the icon; the touch is consumed only then.</li>
 * <li>14: the mask over the chat input while it is disabled, and 26: the full-window overlay
 * AppUtils adds. Both swallow every touch so nothing under them reacts.</li>
 * <li>Every other kind is a list (cases, replies, notifications, devices, partners, statistics
 * ...) or a reply row: touching it closes the soft keyboard and lets the list scroll as usual.</li>
 * </ul>
 */
public final class ScreenTouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public ScreenTouchHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 6: {
                LoginActivity activity = (LoginActivity) owner;
                boolean hit = isEyeTap(activity.passwordEdit, event);
                if (hit) {
                    activity.passwordShown = !activity.passwordShown;
                    showPassword(activity.passwordEdit, activity.passwordShown, activity.lockIcon,
                            activity.openEyeIcon, activity.closeEyeIcon);
                }
                return hit;
            }
            case 7: {
                LoginByEmailFragment fragment = (LoginByEmailFragment) owner;
                boolean hit = isEyeTap(fragment.passwordEdit, event);
                if (hit) {
                    fragment.passwordVisible = !fragment.passwordVisible;
                    showPassword(fragment.passwordEdit, fragment.passwordVisible, fragment.lockIcon,
                            fragment.openEyeIcon, fragment.closeEyeIcon);
                }
                return hit;
            }
            case 8: {
                RegisterActivity activity = (RegisterActivity) owner;
                boolean hit = isEyeTap(activity.passwordEdit, event);
                if (hit) {
                    activity.passwordVisible = !activity.passwordVisible;
                    showPassword(activity.passwordEdit, activity.passwordVisible, activity.lockIcon,
                            activity.openEyeIcon, activity.closeEyeIcon);
                }
                return hit;
            }
            case 9: {
                RegisterByEmailFragment fragment = (RegisterByEmailFragment) owner;
                boolean hit = isEyeTap(fragment.passwordEdit, event);
                if (hit) {
                    fragment.passwordShown = !fragment.passwordShown;
                    showPassword(fragment.passwordEdit, fragment.passwordShown, fragment.lockIcon,
                            fragment.openEyeIcon, fragment.closeEyeIcon);
                }
                return hit;
            }
            case 10: {
                RegisterByPhoneFragment fragment = (RegisterByPhoneFragment) owner;
                boolean hit = isEyeTap(fragment.passwordEdit, event);
                if (hit) {
                    fragment.passwordVisible = !fragment.passwordVisible;
                    showPassword(fragment.passwordEdit, fragment.passwordVisible, fragment.lockIcon,
                            fragment.eyeOpenIcon, fragment.eyeClosedIcon);
                }
                return hit;
            }
            case 11: {
                ResetPasswordActivity activity = (ResetPasswordActivity) owner;
                boolean hit = isEyeTap(activity.passwordEdit, event);
                if (hit) {
                    activity.passwordVisible = !activity.passwordVisible;
                    showPassword(activity.passwordEdit, activity.passwordVisible, activity.lockIcon,
                            activity.openEyeIcon, activity.closeEyeIcon);
                }
                return hit;
            }
            case 14:
            case 26:
                return true;
            default:
                hideKeyboard(view);
                return false;
        }
    }

    /**
     * True for the release of a tap on the right-hand drawable (the eye) of the field. Example: a
     * field 600 px wide with 20 px right padding and a 48 px icon needs x above 532.
     */
    static boolean isEyeTap(EditText edit, MotionEvent event) {
        Drawable[] drawables = edit.getCompoundDrawables();
        Drawable eye = drawables.length > 2 ? drawables[2] : null;
        if (eye == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        return event.getX() > edit.getWidth() - edit.getPaddingRight() - eye.getIntrinsicWidth();
    }

    /** Plain text with the open eye, or masked text with the closed eye; the lock stays left. */
    static void showPassword(EditText edit, boolean visible, Drawable lock, Drawable openEye, Drawable closeEye) {
        int end = edit.getText().length();
        if (visible) {
            edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edit.setCompoundDrawablesWithIntrinsicBounds(lock, null, openEye, null);
        } else {
            edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edit.setCompoundDrawablesWithIntrinsicBounds(lock, null, closeEye, null);
        }
        // Changing the transformation moves the cursor to the start; it is put back at the end.
        edit.setSelection(end);
    }

    static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
