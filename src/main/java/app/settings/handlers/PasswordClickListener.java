/*
 * Opens the password-change screen from the account activity on each tap, without looking at the
 * tapped view.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangePasswordActivity;

public final class PasswordClickListener implements View.OnClickListener {
    public final AccountActivity activity;

    public PasswordClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }
}
