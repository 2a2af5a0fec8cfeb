/*
 * Screen for unbinding the account phone number. onCreate sets up the navigation bar, gives the
 * submit button an UnbindPhoneClickListener bound to this activity, and shows SessionManager's
 * caseFilterType value in a disabled text field. Everything that happens on submit is left to that
 * listener.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.SessionManager;
import app.settings.handlers.UnbindPhoneClickListener;
import app.support.AppColors;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

public class UnbindPhoneNumberActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public EditText usernameEdit = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone_number);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            // The navigation bar's clicks go to an ActivityClickHandler built with this activity
            // and code 15.
            navigationBar.setup(new ActivityClickHandler(this, 15));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.unbind_phone_number));
        }

        Button submitButton = (Button)findViewById(R.id.btn_submit);
        // A layout without a submit button still opens; it just has no way to submit.
        if (submitButton != null) {
            submitButton.setOnClickListener(new UnbindPhoneClickListener(this));
        }

        TextView tipView = (TextView)findViewById(R.id.tip);

        usernameEdit = (EditText)findViewById(R.id.username_edit);
        if (usernameEdit != null) {
            // setText still fills the disabled field; only user typing is blocked.
            usernameEdit.setEnabled(false);            // make it read-only
            // The value comes from SessionManager's caseFilterType field as it stands when the
            // screen is created, and is not refreshed later.
            usernameEdit.setText(SessionManager.getInstance().caseFilterType);
            // Added after setText, so the watcher with code 12 is not notified of the initial
            // value.
            usernameEdit.addTextChangedListener(new ScreenTextWatcher(12, this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
