/*
 * Runs UI-thread steps for the update-authorization screen, chosen by action. Action 0 hides
 * loading and shows the success dialog, whose action goes to ActionClickListener with selector 29.
 * Action 1 and any value outside 0 to 3 clear activity.submitting. Action 2 wires the date button
 * to ClickDispatcher2 with selector 22 and rebuilds the duration options, while 3 only rebuilds
 * them. UpdateDeviceAuthorizationCallback posts 2 once it has set activity.expireDate, and 0 after
 * a submit returns code 0.
 */
package app.device.ui;

import android.view.Gravity;
import android.widget.ImageButton;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

import app.caselist.listeners.ClickDispatcher2;
import app.style.DialogStyle;
import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.loading.LoadingState;

public final class UpdateAuthorizationRunnable implements Runnable {
    public final int action;
    public final UpdateDeviceAuthorizationActivity activity;

    public UpdateAuthorizationRunnable(UpdateDeviceAuthorizationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String prompt;
        DialogStyle style;
        switch (action) {
            case 0: {
                activity.hideLoading();
                AppState.state = new LoadingState();
                prompt = activity.getString(R.string.update_authorization_succeeded);
                MessageDialog dialog = MessageDialog.create(activity.getString(R.string.success),
                        prompt,
                        activity.getString(R.string.ok));
                dialog.actionListener = new ActionClickListener(29, this);
                style = new DialogStyle();
                style.alignment = Gravity.CENTER_VERTICAL;
                dialog.setStyle(style);
                break;
            }
            case 1: {
                activity.submitting = false;
                break;
            }
            case 2: {
                ImageButton dateBtn = activity.findViewById(R.id.date_btn);
                // findViewById gives null when the layout has no date_btn; the listener is then
                // skipped, but the duration options are still built.
                if (dateBtn != null) dateBtn.setOnClickListener(new ClickDispatcher2(22, this));
                activity.buildDurationOptions();
                break;
            }
            case 3: {
                activity.buildDurationOptions();
                break;
            }
            default: {
                activity.submitting = false;
                break;
            }
        }
    }
}
