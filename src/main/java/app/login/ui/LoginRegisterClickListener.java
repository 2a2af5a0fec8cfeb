/*
 * Opens the registration screen from the login activity when the register control is tapped, using
 * the activity both as the click owner and as the Intent's context.
 */
package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.RegisterActivity;

public final class LoginRegisterClickListener implements View.OnClickListener
{
    public final LoginActivity activity;
    public LoginRegisterClickListener(LoginActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        int defaultFlags = LoginActivity.DEFAULT_FLAGS;
        LoginActivity act = this.activity;
        act.startActivity(new Intent(act, RegisterActivity.class));
    }
}
