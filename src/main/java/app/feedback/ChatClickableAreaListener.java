/*
 * Click handler for a chat row's clickable area: a tap writes a debug log line and asks the
 * holder's activity to hide the soft keyboard.
 */
package app.feedback;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class ChatClickableAreaListener implements View.OnClickListener {
    public final ChatMessageViewHolder holder;

    public ChatClickableAreaListener(ChatMessageViewHolder chatMessageViewHolder) {
        this.holder = chatMessageViewHolder;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked clickable area");
        BaseActivity baseActivity = this.holder.activity;
        // The holder's activity may be unset, and then only the log line is written.
        if (baseActivity != null) {
            baseActivity.hideKeyboard();
        }
    }
}
