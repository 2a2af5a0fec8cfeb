/*
 * Shows a tip dialog explaining how to pick a region when the help control on the welcome screen
 * is tapped, after logging the click. The title, body and button text all come from the welcome
 * activity's string resources.
 */
package app.login.ui;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;

public final class HowToSelectRegionClickListener implements View.OnClickListener
{
    public final WelcomeActivity activity;

    public HowToSelectRegionClickListener(WelcomeActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        Log.d("####", "Clicked how to select");
        WelcomeActivity act = this.activity;
        MessageDialog dialog = MessageDialog.newInstance(
                act.getString(R.string.tip),
                act.getString(R.string.how_to_select_region_tip),
                act.getString(R.string.ok));
        DialogStyle style = new DialogStyle();
        style.flags = 16;
        dialog.show(style);
    }
}
