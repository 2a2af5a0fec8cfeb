/*
 * Click handler for a content area that only writes a debug log line.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

public final class ContentAreaListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked content area");
    }
}
