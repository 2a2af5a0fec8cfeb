/*
 * Logs a debug message when the content area is tapped and does nothing else.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

public final class ContentClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
        Log.d("####", "Clicked content area");
    }
}
