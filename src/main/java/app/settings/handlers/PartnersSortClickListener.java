/*
 * Handles taps on the partners sort control of PartnersActivity; each click writes a debug log
 * line and changes nothing else.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.settings.PartnersActivity;

public final class PartnersSortClickListener implements View.OnClickListener
{
    public final PartnersActivity activity;

    public PartnersSortClickListener(PartnersActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("####","Clicked sorting button.");
    }
}
