/*
 * Password-reset screen: it sets up a navigation bar with a back icon and no right button, finds
 * the username field and sends taps on the submit button to a ClickDispatcher2 bound to this
 * activity, which reads the fields kept here. A new LoadingState is installed globally each time
 * the screen is created.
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

public class ForgotPasswordActivity extends BaseActivity {
    public final static int DEFAULT_FLAGS = 0;
    public EditText usernameEdit;
    /**
     * Not set in this class; kept for code that holds this activity.
     */
    public String pendingUsername;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Replaces any LoadingState left in the shared AppState by an earlier screen.
        AppState.loadingState = new LoadingState();

        navigationBar = findViewById(R.id.navigation_bar);
        // navigationBar comes from BaseActivity; if the layout has no such view, bar setup is
        // skipped instead of crashing.
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(13, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
            navigationBar.hideView(R.id.right_button);
        }

        r();

        // Kept in a field so the click dispatcher, which holds this activity, can read the entered
        // name.
        usernameEdit = findViewById(R.id.username_edit);

        Button submitButton = findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new ClickDispatcher2(6, this));
    }
}
