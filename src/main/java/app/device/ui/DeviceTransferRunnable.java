/*
 * Applies UI-thread results for the device transfer screen, chosen by action. Action 0 shows the
 * success dialog. Actions 1 and 2 hide the loading view and redraw the receiver list, with 2
 * emptying it first. Any other value clears activity.searching; ResellClickListener posts value 3
 * after 3 seconds to end its click lockout.
 */
package app.device.ui;

import android.view.Gravity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;

import app.style.DialogStyle;
import app.dialog.MessageDialog;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.loading.LoadingState;

public final class DeviceTransferRunnable implements Runnable {
    public final int action;
    public final DeviceTransferActivity activity;

    public DeviceTransferRunnable(DeviceTransferActivity activity, int action) {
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
                // Passing true also submits the empty query to the SearchView's query listener
                // instead of only clearing the text.
                activity.searchView.setQuery("", true);
                activity.searchView.clearFocus();
                AppState.state = new LoadingState();

                prompt = activity.getString(R.string.transfer_device_succeeded);
                MessageDialog dialog = MessageDialog.create(activity.getString(R.string.success),
                        prompt,
                        activity.getString(R.string.ok));
                // OK on the success dialog is routed to ActionClickListener with selector 25 and
                // this runnable.
                dialog.actionListener = new ActionClickListener(25, this);
                style = new DialogStyle();
                style.alignment = Gravity.CENTER_VERTICAL;
                dialog.setStyle(style);
                break;
            }
            case 1: {
                activity.hideLoading();
                activity.refreshReceivers();
                break;
            }
            case 2: {
                activity.hideLoading();
                activity.receivers.clear();
                activity.refreshReceivers();
                break;
            }

            default:
                activity.searching = false;
                break;
        }
    }
}
