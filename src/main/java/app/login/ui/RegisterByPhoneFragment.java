/*
 * Inflates the phone-number registration form, keeps references to its input fields, and loads the
 * lock and eye icons for the password field. The field references stay null until onCreateView has
 * run. onCreateView also wires this fragment into a click handler on the captcha button and into
 * touch and text-change handlers on the password field. onDestroyView stops the captcha countdown
 * and drops that reference. showMessage clears the submitting flag before passing a message to the
 * UI thread.
 */
package app.login.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.UiThreadTask;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.fragment.app.FragmentActivity;

import app.caselist.listeners.ClickDispatcher2;
import app.ui2.PageFragment;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.CountDownButton;

import compat.DrawableLoader;
import compat.ResourceHolder;

public class RegisterByPhoneFragment extends PageFragment {
    public static final int NONE;

    public EditText phoneNumberEdit;
    public EditText passwordEdit;
    public TextView passwordTip;
    public EditText verificationCodeEdit = null;
    public CountDownButton captchaButton = null;
    /**
     * Starts false, so the password field begins in its default, hidden-text state.
     */
    public boolean passwordVisible = false;

    /**
     * These stay null until onCreateView loads them from the host activity.
     */
    public Drawable lockIcon = null;
    public Drawable eyeClosedIcon = null;
    public Drawable eyeOpenIcon = null;

    /**
     * Set while a request is outstanding; showMessage clears it once a result arrives.
     */
    public boolean submitting = false;
    public String errorMessage = "";

    static {
        NONE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register_by_phone_number, container, false);
        rootView = view;

        phoneNumberEdit = (EditText) view.findViewById(R.id.phone_number_edit);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);
        passwordTip = (TextView) view.findViewById(R.id.password_tip);
        verificationCodeEdit = (EditText) view.findViewById(R.id.verification_code);

        CountDownButton button = (CountDownButton) view.findViewById(R.id.btn_captcha);
        captchaButton = button;
        // The layout may lack this button; the null check avoids a crash and leaves captchaButton
        // null.
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher2(13, this));
        }

        FragmentActivity activity = getActivity();
        // read only so that the holder class gets initialised
        Object lock = ResourceHolder.lock;
        lockIcon = DrawableLoader.getDrawable(activity, R.drawable.lock2);
        eyeClosedIcon = DrawableLoader.getDrawable(getActivity(), R.drawable.close_eye);
        eyeOpenIcon = DrawableLoader.getDrawable(getActivity(), R.drawable.open_eye);

        // The touch handler and the text watcher both receive this fragment, so they can read and
        // change its fields, such as passwordVisible and the icons.
        passwordEdit.setOnTouchListener(new ScreenTouchHandler(10, this));
        passwordEdit.addTextChangedListener(new ScreenTextWatcher(5, this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer keeps the countdown from updating a view that is being torn down.
        // Clearing the field makes the check skip the cancel if this runs again.
        CountDownButton button = this.captchaButton;
        if (button != null) {
            button.cancelTimer();
            this.captchaButton = null;
        }
    }

    /**
     * submitting is cleared at once on the caller's thread, and the message is posted to the UI
     * thread. A detached fragment (no activity) shows nothing.
     */
    public final void showMessage(String message) {
        submitting = false;
        android.app.Activity host = getActivity();
        if (host != null) {
            host.runOnUiThread(new UiThreadTask(this, 17, message));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
