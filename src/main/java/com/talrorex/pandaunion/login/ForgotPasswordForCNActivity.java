/*
 * Password-reset screen using activity_forgot_password_for_cn. It follows the same steps as
 * ForgotPasswordActivity: a fresh global LoadingState, a navigation bar with a back icon and its
 * right button hidden, the username field kept in a field, and submit taps sent to a
 * ClickDispatcher2 bound to this activity.
 */
package com.talrorex.pandaunion.login;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.caselist.listeners.ClickDispatcher2;

import app.state.AppState;

public class ForgotPasswordForCNActivity extends BaseActivity {
    public final static int DEFAULT_FLAGS = 0;
    /**
     * Starts empty and is not changed in this class; kept for code that holds this activity.
     */
    public String regionCode = "";
    public EditText usernameEdit;
    /**
     * Not set in this class; kept for code that holds this activity.
     */
    public String pendingUsername;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_for_cn);
        AppState.loadingState = new LoadingState();

        navigationBar = findViewById(R.id.navigation_bar);
        // Setup is skipped when the layout has no navigation bar, so the rest of onCreate still
        // runs.
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(14, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
            navigationBar.hideView(R.id.right_button);
        }

        r();

        usernameEdit = findViewById(R.id.username_edit);

        Button submitButton = findViewById(R.id.btn_submit);

        // The dispatcher receives this activity, so it can read usernameEdit and the region fields
        // when the button is tapped.
        submitButton.setOnClickListener(new ClickDispatcher2(7, this));
    }
}
