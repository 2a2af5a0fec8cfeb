package app.tasks;

import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;

import app.ui.delegate.DelegateHolder;

/**
 * Runs shortly after an entry of a screen's picker menu was chosen, chosen by kind: the menu
 * closes. Kind 6 is the expiration menu of AddDeviceUserActivity, kind 12 the extension menu of
 * SetExtensionTimeActivity.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final DelegateHolder holder;

    public DeferredTask(int kind, DelegateHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                AddDeviceUserActivity activity = (AddDeviceUserActivity) holder.target;
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                return;
            }
            case 12: {
                SetExtensionTimeActivity activity = (SetExtensionTimeActivity) holder.target;
                if (activity.actionMenu != null) {
                    activity.actionMenu.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }
}
