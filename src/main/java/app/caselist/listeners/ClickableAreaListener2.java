/*
 * Click handler that logs the click and hides the soft keyboard through the reply activity of a
 * CaseReplyViewHolder2.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class ClickableAreaListener2 implements View.OnClickListener {
    public final CaseReplyViewHolder2 host;

    public ClickableAreaListener2(CaseReplyViewHolder2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked clickable area");
        // Read at click time, so the handler uses whatever activity the holder has then, and does
        // nothing more when it is null.
        BaseActivity activity = host.replyActivity;
        if (activity != null) {
            activity.hideKeyboard();
        }
    }
}
