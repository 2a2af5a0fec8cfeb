/*
 * Opens the change-username screen from the account screen with a plain intent that carries no
 * extras. If the listener was built with a null activity, the getClass call throws
 * NullPointerException first.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;

public final class UsernameClickListener implements View.OnClickListener {
    
    public final AccountActivity target;

    public UsernameClickListener(AccountActivity activity) {
        this.target = activity;
    }
    
    @Override
    public void onClick(View v) {
        AccountActivity activity = this.target;
        activity.getClass();
        activity.startActivity(new Intent(activity, ChangeUsernameActivity.class));
    }
}
