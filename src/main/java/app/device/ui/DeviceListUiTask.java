/*
 * Runs UI updates for DeviceManagementActivity after a device load or navigation, chosen by mode.
 * Modes 0 and 1 close both the refresh and load-more indicators and hide loading. They then show
 * either the list or a no-device message, depending on whether devices is empty, and mode 0 also
 * re-applies the sort. Mode 2 and any other mode only clear the navigating flag.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DeviceListUiTask implements Runnable {

    public final int mode;
    public final DeviceManagementActivity activity;

    public DeviceListUiTask(DeviceManagementActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // refreshLayout must hold a SmartRefreshLayout for this cast, and a null layout is
                // skipped; a delay of 0 closes each indicator at once.
                if (this.activity.refreshLayout != null) {
                    ((SmartRefreshLayout) this.activity.refreshLayout).finishRefresh(0);
                }
                if (this.activity.refreshLayout != null) {
                    ((SmartRefreshLayout) this.activity.refreshLayout).finishLoadMore(0);
                }
                this.activity.hideLoading();
                // devices must be non-null here, since size() is called on it without a check.
                if (this.activity.devices.size() > 0) {
                    this.activity.hideNoFoundLayout();
                } else {
                    this.activity.showNoFound(this.activity.getString(R.string.no_device_found));
                }
                this.activity.applySort();
                break;
            case 1:
                if (this.activity.refreshLayout != null) {
                    ((SmartRefreshLayout) this.activity.refreshLayout).finishRefresh(0);
                }
                if (this.activity.refreshLayout != null) {
                    ((SmartRefreshLayout) this.activity.refreshLayout).finishLoadMore(0);
                }
                this.activity.hideLoading();
                if (this.activity.devices.size() > 0) {
                    this.activity.hideNoFoundLayout();
                } else {
                    this.activity.showNoFound(this.activity.getString(R.string.no_device_found));
                }
                break;
            case 2:
                this.activity.navigating = false;
                break;
            default:
                this.activity.navigating = false;
                break;
        }
    }
}
