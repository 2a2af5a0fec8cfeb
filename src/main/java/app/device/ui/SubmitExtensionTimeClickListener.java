/*
 * Forwards a tap on the submit button, with the tapped view, to
 * SetExtensionTimeActivity.onClickSubmitButton, which does all the submit work.
 */
package app.device.ui;

import android.view.View;

import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;

public final class SubmitExtensionTimeClickListener implements View.OnClickListener
{
    public final SetExtensionTimeActivity activity;

    public SubmitExtensionTimeClickListener(SetExtensionTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.onClickSubmitButton(view);
    }
}
