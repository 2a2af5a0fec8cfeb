/*
 * Click listener whose only effect is writing a debug log entry; it changes no state and ignores
 * the clicked view.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

public final class ContentAreaClickListener implements View.OnClickListener {
    public ContentAreaClickListener() {
    }

    @Override
    public void onClick(View v) {
        Log.d("####","Clicked content area");
    }
}
