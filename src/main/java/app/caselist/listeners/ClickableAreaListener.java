/*
 * Click handler that logs the tap and hides the soft keyboard through the owning view holder's
 * activity; when the holder has no activity, only the log line is written.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class ClickableAreaListener implements View.OnClickListener {

    public final CaseReplyViewHolder owner;

    public ClickableAreaListener(CaseReplyViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked clickable area");
        BaseActivity activity = owner.activity;
        if (activity != null) {
            activity.hideKeyboard();
        }
    }
}
