/*
 * Handles clicks on a view only by writing a debug log line, changing no state.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

/**
 * Click listener for the content area.
 */
public final class ContentClickListener2 implements View.OnClickListener {

    public ContentClickListener2() {}

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked content area");
    }
}
