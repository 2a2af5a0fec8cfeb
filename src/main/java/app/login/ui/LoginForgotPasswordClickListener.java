/*
 * Opens the forgot-password screen from the login activity when its link is tapped; the activity
 * itself is the Intent's context.
 */
package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.login.ForgotPasswordActivity;
import com.talrorex.pandaunion.login.LoginActivity;

public final class LoginForgotPasswordClickListener implements View.OnClickListener
{
    public final LoginActivity activity;
    public LoginForgotPasswordClickListener(LoginActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onClick(View view)
    {
        int defaultFlags = LoginActivity.DEFAULT_FLAGS;
        LoginActivity act = this.activity;
        act.startActivity(new Intent(act, ForgotPasswordActivity.class));
    }
}
