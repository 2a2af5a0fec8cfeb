package app.caselist.listeners;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the text of a reply row closes the soft keyboard, so the thread can be read.
 */
public final class ContentAreaListener2 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Log.d("####", "Clicked content area");
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
