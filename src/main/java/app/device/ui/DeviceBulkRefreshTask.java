/*
 * Runnable for the bulk device extension screen that ends a refresh or load-more gesture and
 * redraws the list. It stops both spinners, rebuilds the authorization list, hides the loading
 * view, and shows either the list or a "no data" message. Last, it notifies the adapter when one
 * is set. The switch picks a branch by type, but both branches run the same steps, so every type
 * value behaves alike.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public final class DeviceBulkRefreshTask implements Runnable {
    /**
     * Chooses the switch branch; case 0 and default are identical.
     */
    public final int type;
    public final DeviceBulkExtensionFirstStepActivity activity;

    public DeviceBulkRefreshTask(DeviceBulkExtensionFirstStepActivity deviceBulkExtensionFirstStepActivity, int i) {
        this.type = i;
        this.activity = deviceBulkExtensionFirstStepActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                DeviceBulkExtensionFirstStepActivity activity = this.activity;
                // The field is cast to SmartRefreshLayout, so the layout must be that class. A
                // delay of 0 stops the spinner at once.
                RefreshLayout refreshLayout = activity.refreshLayout;
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                }
                // Both finish calls run because either gesture may have started this task.
                refreshLayout = activity.refreshLayout;
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishLoadMore(0);
                }
                // The list is rebuilt before its size is checked, so the empty-state choice sees
                // fresh data.
                activity.buildAuthList();
                activity.hideLoading();
                // A list of size 0 shows the no_data text instead of hiding the empty layout.
                if (activity.authList.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_data));
                }
                // When no adapter is set yet, the notification is skipped and the task just ends.
                if (activity.adapter != null) {
                    activity.adapter.d();
                    return;
                }
                return;
            }
            default: {
                DeviceBulkExtensionFirstStepActivity activity = this.activity;
                RefreshLayout refreshLayout = activity.refreshLayout;
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                }
                refreshLayout = activity.refreshLayout;
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishLoadMore(0);
                }
                activity.buildAuthList();
                activity.hideLoading();
                if (activity.authList.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_data));
                }
                if (activity.adapter != null) {
                    activity.adapter.d();
                    return;
                }
                return;
            }
        }
    }
}
