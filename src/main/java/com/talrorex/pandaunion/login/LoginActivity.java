/*
 * Login screen: onCreate loads the icons, sets up the navigation bar, the forgot-password and
 * register links, the username prefill, the remember checkbox and a policies line with two
 * clickable parts. onClickLoginButton checks the network, then the checkbox, then the isBusy guard
 * and non-blank fields before calling LoginManager with a CallbackDispatcher bound to this
 * activity. isBusy and the loading view are set only when login reports that the request started.
 * openWebView starts WebViewActivity with the extra keys that activity reads.
 */
package com.talrorex.pandaunion.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.UiThreadTask;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.main.BaseActivity;

import app.callback.ConfigStore;
import app.callback.CallbackDispatcher;

import app.style.DialogStyle;

import app.caselist.listeners.ClickDispatcher2;

import app.login.ui.LoginForgotPasswordClickListener;
import app.login.ui.LoginPrivacyPolicySpan;
import app.login.ui.LoginRegisterClickListener;
import app.login.ui.SwitchCheckedChangeListener;
import app.login.ui.LoginUserAgreementSpan;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.LoginManager;

import app.state.AppState;

import app.dialog.MessageDialog;

import compat.DrawableLoader;
import compat.ResourceHolder;

public class LoginActivity extends BaseActivity {
    public final static int DEFAULT_FLAGS = 0;
    public EditText usernameEdit;
    public EditText passwordEdit;
    /**
     * May stay null if the layout lacks the checkbox; the login gate below then skips the checkbox
     * check.
     */
    public CheckBox rememberCheckBox = null;
    public boolean passwordShown = false;
    /**
     * The three icons are loaded once in onCreate and kept for reuse.
     */
    public Drawable lockIcon = null;
    public Drawable closeEyeIcon = null;
    public Drawable openEyeIcon = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppState.loadingState = new LoadingState();

        Object resource = ResourceHolder.resource;
        lockIcon = DrawableLoader.loadDrawable(this, R.drawable.lock2);
        closeEyeIcon = DrawableLoader.loadDrawable(this, R.drawable.close_eye);
        openEyeIcon = DrawableLoader.loadDrawable(this, R.drawable.open_eye);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(15, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
            navigationBar.hideView(R.id.right_button);
        }

        TextView forgetPasswordLabel = findViewById(R.id.forget);
        // ORing in UNDERLINE_TEXT_FLAG keeps the label's existing paint flags and adds the
        // underline.
        forgetPasswordLabel.setPaintFlags(forgetPasswordLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordLabel.setOnClickListener(new LoginForgotPasswordClickListener(this));

        Button loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new ClickDispatcher2(8, this));

        TextView registerLabel = findViewById(R.id.register_tv);
        // Takes the forgot-password label's flags, already underlined, so both labels share the
        // same paint style.
        registerLabel.setPaintFlags(forgetPasswordLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        registerLabel.setOnClickListener(new LoginRegisterClickListener(this));

        usernameEdit = findViewById(R.id.username_edit);

        // Get last username
        String userName = ConfigStore.getLastUsername();
        if (!AppUtils.isBlank(userName)) {
            userName = "login_user_" + userName;
            String password = AppUtils.getSavedString(userName);
            if (!AppUtils.isBlank(password)) {
                usernameEdit.setText(password);
            }
        }

        passwordEdit = findViewById(R.id.password_edit);
        // The password field gets its own touch handler, built with this activity.
        passwordEdit.setOnTouchListener(new ScreenTouchHandler(0x06, this));

        rememberCheckBox = findViewById(R.id.checkBox);
        if (rememberCheckBox != null) {
            // Starts unchecked on every launch, so the first login tap shows the tip dialog until
            // the user ticks the box.
            rememberCheckBox.setChecked(false);
            int[] colors = new int[] { AppColors.brandColor, AppColors.iosGrayLight };
            // States pair with colors by index: checked uses brandColor and unchecked (the negated
            // attribute) uses iosGrayLight; the first matching state set wins.
            int[][] states = new int[][] { new int[] { android.R.attr.state_checked }, new int[] {  -android.R.attr.state_checked } } ;
            ColorStateList tintList = new ColorStateList(states, colors);
            rememberCheckBox.setButtonTintList(tintList);
            rememberCheckBox.setOnCheckedChangeListener(new SwitchCheckedChangeListener(0, this));
        }

        TextView policiesLabel = findViewById(R.id.policies);
        String userAgreement = getString(R.string.user_agreement2);
        String privacyPolicy = getString(R.string.privacy_policy2);
        String policesString = userAgreement + " " + getString(R.string.and) + " " + privacyPolicy;
        SpannableString spanString = new SpannableString(policesString);
        // The text is agreement + " " + and + " " + policy; this span covers characters [0,
        // agreement length).
        spanString.setSpan(new LoginUserAgreementSpan(this), 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the last policy-length characters. For example, "Terms" (5), "and" and "Privacy"
        // (7) make "Terms and Privacy", 17 long, so this span runs from 10 to 17.
        spanString.setSpan(new LoginPrivacyPolicySpan(this), policesString.length() - privacyPolicy.length(), policesString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policiesLabel.setText(spanString);
        // Without LinkMovementMethod, taps on the text would not reach the clickable spans.
        policiesLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight avoids a colored block flashing over the span when it is tapped.
        policiesLabel.setHighlightColor(Color.TRANSPARENT);
    }

    public final void openWebView(String title, String url, Boolean showUrl) {
        // The extra keys match those WebViewActivity reads in its onCreate.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        intent.putExtra("ip_show_url", showUrl);
        startActivity(intent);
    }

    public void onClickLoginButton(View view) {
        Log.d("####", "clicked login button.");
        AppUtils.getInstance();
        // No request is made while offline; a toast is shown instead.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        CompoundButton checkBox = rememberCheckBox;
        MessageDialog dialog;
        DialogStyle style;
        // An unchecked box gives a tip dialog and no login; with a null box this gate is skipped.
        if (checkBox != null && !checkBox.isChecked()) {
            String title = getString(R.string.tip);
            String message = getString(R.string.register_tip2);
            String cancel = getString(R.string.ok);
            dialog = MessageDialog.create(title, message, cancel);
            style = new DialogStyle();
        }
        else {
            // Guards against a second request while one is in flight; isBusy is set only when
            // login reports that it started.
            if (isBusy) {
                return;
            }
            hideKeyboardFor(usernameEdit);
            hideKeyboardFor(passwordEdit);

            // The username is trimmed but the password is not, so spaces in the password are kept.
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (!AppUtils.isBlank(username) && !AppUtils.isBlank(password)) {
                // pageTitle is set before the call and read back as the error text if login
                // returns false.
                pageTitle = getString(R.string.unexpected_error);
                // A true result means the request started and its outcome comes back through the
                // CallbackDispatcher holding this activity, so only then is the loading view
                // shown.
                if (LoginManager.getInstance().login(username, password, "", 1, new CallbackDispatcher(10, this))) {
                    isBusy = true;
                    showLoading();
                }
                else {
                    final String errorMessage = pageTitle;
                    isBusy = false;
                    // The error text is handed to a task run on the UI thread.
                    runOnUiThread(new UiThreadTask(this, 13, errorMessage));
                }
                return;
            }

            // Reached when the username or password is blank: a tip asks the user to fill in both.
            String title = getString(R.string.tip);
            String cancel = getString(R.string.ok);
            dialog = MessageDialog.create(title, getString(R.string.enter_tip), cancel);
            style = new DialogStyle();
        }
        // Both dialog paths share the same centered style and are shown here.
        style.gravity = Gravity.CENTER_VERTICAL;
        dialog.show(style);
    }
}
