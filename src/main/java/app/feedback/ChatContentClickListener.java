/*
 * Click handler for a chat row's content area that only writes a debug log line.
 */
package app.feedback;

import android.util.Log;
import android.view.View;

public final class ChatContentClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked content area");
    }
}
