/*
 * Forwards every click it receives to UpdateDeviceAuthorizationActivity.onClickSubmitButton with
 * the clicked view, keeping all submit logic in the activity.
 */
package app.device.ui;

import android.view.View;

import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

public final class SubmitClickListener implements View.OnClickListener {
    public final UpdateDeviceAuthorizationActivity activity;

    public SubmitClickListener(UpdateDeviceAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClickSubmitButton(view);
    }
}
