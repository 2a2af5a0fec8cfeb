/*
 * Click listener that forwards each click, with the clicked view, to the revoke screen's
 * onClickSubmitButton; it keeps no state besides the activity.
 */
package app.device.ui;

import android.view.View;

import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;

public final class RevokeSubmitClickListener implements View.OnClickListener {
    public final RevokeDeviceActivity activity;

    public RevokeSubmitClickListener(RevokeDeviceActivity revokeDeviceActivity) {
        this.activity = revokeDeviceActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onClickSubmitButton(view);
    }
}
