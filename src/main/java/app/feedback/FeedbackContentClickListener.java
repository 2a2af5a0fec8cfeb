/*
 * Click handler for a feedback content area that only logs the click for debugging.
 */
package app.feedback;

import android.util.Log;
import android.view.View;

public final class FeedbackContentClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked content area");
    }
}
