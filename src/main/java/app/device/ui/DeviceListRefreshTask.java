package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

/**
 * Runs on DeviceManagementActivity's UI thread. Kind 0 finishes a load of the device list: the
 * refresh and load-more indicators stop, the loading view goes, the list is redrawn and the
 * no-device message shows when the list is empty. Kind 2 opens the navigation gate again after a
 * tap opened a device.
 */
public final class DeviceListRefreshTask implements Runnable {
    public final int kind;
    public final DeviceManagementActivity activity;

    public DeviceListRefreshTask(DeviceManagementActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                activity.navigating = false;
                break;
            default:
                if (activity.refreshLayout != null) {
                    activity.refreshLayout.finishRefresh(0);
                    activity.refreshLayout.finishLoadMore(0);
                }
                activity.hideLoading();
                if (activity.devices.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_device_found));
                }
                if (activity.deviceAdapter != null) {
                    activity.deviceAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
