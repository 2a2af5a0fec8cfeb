/*
 * Click handler for an answer row's clickable area: a tap writes a debug log line and hides the
 * soft keyboard through the holder's activity.
 */
package app.feedback;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class FeedbackClickableAreaListener implements View.OnClickListener {
    public final AIAnswerViewHolder holder;

    public FeedbackClickableAreaListener(AIAnswerViewHolder aiAnswerViewHolder) {
        this.holder = aiAnswerViewHolder;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked clickable area");
        BaseActivity baseActivity = this.holder.activity;
        // The holder's activity can be null, and then only the log line is written.
        if (baseActivity != null) {
            baseActivity.hideKeyboard();
        }
    }
}
