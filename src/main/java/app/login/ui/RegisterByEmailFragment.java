/*
 * Builds the email sign-up page. It inflates the layout, looks up each required child view in a
 * fixed order, and wraps them in a binding whose root becomes the page view. The found views are
 * also kept in fields, so the listeners attached to the captcha button and password field can
 * reach them through this fragment. showError clears the sending flag and routes the message
 * through runOnUiThread, so it may be called off the main thread. onDestroyView drops the binding
 * and stops the captcha countdown.
 */
package app.login.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caselist.listeners.ClickDispatcher2;
import app.ui2.PageFragment;
import androidx.appcompat.widget.UiThreadTask;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.appcompat.widget.ScreenTouchHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.CountDownButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import databinding.FragmentRegisterByEmailBinding;
import compat.DrawableLoader;
import views.ViewFinder;

public class RegisterByEmailFragment extends PageFragment {
    public static final int DEFAULT_MODE = 0;

    /**
     * Null before onCreateView succeeds and again after onDestroyView.
     */
    public FragmentRegisterByEmailBinding binding;
    /**
     * Set in onCreateView and cleared in onDestroyView once its timer is cancelled; the null check
     * there makes a second destroy a no-op.
     */
    public CountDownButton captchaButton = null;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView passwordTip;
    public EditText verificationEdit = null;
    public Drawable closeEyeIcon = null;
    public Drawable openEyeIcon = null;
    public boolean passwordShown = false;
    /**
     * Reset to false by showError.
     */
    public boolean sending = false;
    public Drawable lockIcon = null;
    public String emailText = "";
    public String passwordText = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page keeps one inflated layout, the binding is built on a second one
        this.rootView = inflater.inflate(R.layout.fragment_register_by_email, container, false);
        View view = inflater.inflate(R.layout.fragment_register_by_email, container, false);
        // id always holds the view currently being looked up, so on failure the exception names
        // the first missing one.
        int id = R.id.btn_captcha;
        CountDownButton button = (CountDownButton) ViewFinder.findChild(view, R.id.btn_captcha);
        if (button != null) {
            id = R.id.loading_blocker;
            // The loading blocker and spinner are only checked for presence; neither is passed to
            // the binding or kept in a field.
            if (ViewFinder.findChild(view, R.id.loading_blocker) != null) {
                id = R.id.password_edit;
                EditText password = (EditText) ViewFinder.findChild(view, R.id.password_edit);
                if (password != null) {
                    id = R.id.password_tip;
                    TextView passwordHint = (TextView) ViewFinder.findChild(view, R.id.password_tip);
                    if (passwordHint != null) {
                        id = R.id.spin_kit;
                        if ((CircularProgressIndicator) ViewFinder.findChild(view, R.id.spin_kit) != null) {
                            id = R.id.underlineView;
                            View underline = ViewFinder.findChild(view, R.id.underlineView);
                            if (underline != null) {
                                id = R.id.username_edit;
                                EditText username = (EditText) ViewFinder.findChild(view, R.id.username_edit);
                                if (username != null) {
                                    id = R.id.verification_area;
                                    LinearLayout verificationArea = (LinearLayout) ViewFinder.findChild(view,
                                            R.id.verification_area);
                                    if (verificationArea != null) {
                                        id = R.id.verification_code;
                                        EditText verificationCode = (EditText) ViewFinder.findChild(view,
                                                R.id.verification_code);
                                        if (verificationCode != null) {
                                            // Reached only when all nine lookups succeed. The root
                                            // is cast to FrameLayout, so the layout's top element
                                            // must be one.
                                            this.binding = new FragmentRegisterByEmailBinding((FrameLayout) view, button,
                                                    password, passwordHint, underline, username, verificationArea,
                                                    verificationCode);
                                            this.usernameEdit = username;
                                            this.passwordEdit = password;
                                            this.passwordTip = passwordHint;
                                            this.captchaButton = button;
                                            this.verificationEdit = verificationCode;

                                            // The captcha button's handler receives this fragment
                                            // and can therefore read the fields filled just above.
                                            button.setOnClickListener(new ClickDispatcher2(12, this));

                                            // Icons are loaded on every view creation from the
                                            // host activity; requireActivity throws if the
                                            // fragment has no activity.
                                            this.lockIcon = DrawableLoader.load(this.requireActivity(), R.drawable.lock2);
                                            this.closeEyeIcon = DrawableLoader.load(this.requireActivity(), R.drawable.close_eye);
                                            this.openEyeIcon = DrawableLoader.load(this.requireActivity(), R.drawable.open_eye);

                                            // Attached after the icon fields are filled, so any
                                            // handler reading them through the fragment finds them
                                            // loaded.
                                            this.passwordEdit.setOnTouchListener(new ScreenTouchHandler(9, this));
                                            this.passwordEdit.addTextChangedListener(new ScreenTextWatcher(4, this));

                                            return this.binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. getResourceName turns the tracked id into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void onViewReady(View view) {
    }

    public final void showError(String message) {
        this.sending = false;
        // getActivity is null once the fragment is detached. In that case the message is dropped,
        // although sending has already been reset.
        android.app.Activity host = this.getActivity();
        if (host != null) {
            host.runOnUiThread(new UiThreadTask(this, 16, message));
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view tree it references.
        this.binding = null;

        CountDownButton captchaButton = this.captchaButton;
        if (captchaButton != null) {
            // Stops the countdown tied to the destroyed view. The field is then nulled, so this
            // branch runs at most once per view.
            captchaButton.cancelTimer();
            this.captchaButton = null;
        }
    }
}
