/*
 * Hides the soft keyboard through the row holder's BaseActivity when the row's clickable area is
 * tapped, and does nothing but log when the holder has no activity.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.main.BaseActivity;

public final class ClickAreaListener implements View.OnClickListener {
    public final ReplyViewHolder owner;

    public ClickAreaListener(ReplyViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        Log.d("####", "Clicked clickable area");
        BaseActivity activity = owner.activity;
        if(null != activity) activity.hideKeyboard();
    }
}
