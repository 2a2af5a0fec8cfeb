/*
 * Opens DeleteAccountActivity on click, guarded against repeat taps by the activity's initialFlag
 * and against launching while one is already on top.
 */
package app.settings.handlers;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.support.AppUtils;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.DeleteAccountActivity;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final AccountActivity activity;

    public DeleteAccountClickListener(final AccountActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked logout button.");

        final AccountActivity activity = this.activity;
        // Once initialFlag is true, every later tap only logs and returns. Setting the flag and
        // posting AccountUpdateTask code 0 to run after 600 ms on this thread's looper both happen
        // before the launch check.
        if (activity.initialFlag) {
            Log.d("####", "is going to DeleteAccountActivity");
            return;
        }

        activity.initialFlag = true;
        new Handler().postDelayed(new AccountUpdateTask(activity, 0), 600L);

        if (!AppUtils.isActivityOnTop(activity, DeleteAccountActivity.class)) {
            activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
        } else {
            Log.d("####", "DeleteAccountActivity is running.");
        }
    }
}
