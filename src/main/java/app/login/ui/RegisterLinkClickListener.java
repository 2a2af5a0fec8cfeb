/*
 * Click listener that starts the registration activity from the login screen, using the login
 * activity as the intent's context.
 */
package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;

public final class RegisterLinkClickListener implements View.OnClickListener {

    public final LoginForCNActivity activity;

    public RegisterLinkClickListener(LoginForCNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, RegisterForCNActivity.class));
    }
}
