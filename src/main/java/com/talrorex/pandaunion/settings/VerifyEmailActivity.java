/*
 * Screen for verifying the account email. onCreate sets up the navigation bar and gives the submit
 * button a VerifyEmailSubmitListener. When SessionManager reports a non-blank confirm email, the
 * tip is replaced with a message built around that address and turned orange. The read-only field
 * shows SessionManager's caseFilterStatus value, and submission is left to the listener.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.SessionManager;
import app.settings.handlers.VerifyEmailSubmitListener;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

public class VerifyEmailActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public EditText usernameEdit = null;
    public TextView tipView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            // The navigation bar's clicks go to an ActivityClickHandler built with this activity
            // and code 16.
            navigationBar.setup(new ActivityClickHandler(this, 16));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.verify_email));
        }

        Button submitButton = (Button)findViewById(R.id.btn_submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new VerifyEmailSubmitListener(this));
        }

        // Kept as a field, unlike on the unbind screens, because this screen changes its text and
        // color.
        tipView = (TextView)findViewById(R.id.tip);
        String confirmEmail = SessionManager.getInstance().getConfirmEmail();
        // With a blank confirm email the tip keeps its layout text and color.
        if (!AppUtils.isBlank(confirmEmail)) {
            String emailTip = getString(R.string.change_email_tip3) + confirmEmail + getString(R.string.change_email_tip4);
            tipView.setText(emailTip);
            tipView.setTextColor(AppColors.iosOrange);
        }

        usernameEdit = (EditText)findViewById(R.id.username_edit);
        if (usernameEdit != null) {
            usernameEdit.setEnabled(false);                // make it read-only
            usernameEdit.setText(SessionManager.getInstance().caseFilterStatus); // set the email
            // Added after setText, so the watcher with code 13 does not see the initial value.
            usernameEdit.addTextChangedListener(new ScreenTextWatcher(13, this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
