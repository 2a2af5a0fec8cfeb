/*
 * Click listener for a reply row's clickable area that logs the click and asks the row's activity
 * to hide the soft keyboard.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class ClickableAreaListener3 implements View.OnClickListener {
    public final CaseReplyViewHolder3 viewHolder;

    public ClickableAreaListener3(CaseReplyViewHolder3 caseReplyViewHolder3) {
        this.viewHolder = caseReplyViewHolder3;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Log.d("####", "Clicked clickable area");
        BaseActivity baseActivity = this.viewHolder.replyActivity;
        // replyActivity may be null, and in that case the click only produces the log line.
        if (baseActivity != null) {
            baseActivity.hideKeyboard();
        }
    }
}
