/*
 * Finishes a refresh of the bulk extension device list. It stops both the pull-to-refresh and
 * load-more animations, hides the loading indicator, and then either shows the list with its
 * bottom action group or shows the "no device found" message with that group hidden. Both switch
 * branches run the same steps, so the kind value does not change the outcome. The task touches
 * views, so it has to run on the main thread.
 */
package app.device.ui;

import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DeviceListRefreshTask2 implements Runnable {
    /**
     * Selects a switch branch; each value currently leads to the same work.
     */
    public final int kind;
    public final DeviceBulkExtensionActivity activity;

    public DeviceListRefreshTask2(DeviceBulkExtensionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Both finish calls use a zero delay. The null checks let the task run when no
                // refresh layout exists.
                if (activity.refreshLayout != null) {
                    ((SmartRefreshLayout) activity.refreshLayout).finishRefresh(0);
                }
                if (activity.refreshLayout != null) {
                    ((SmartRefreshLayout) activity.refreshLayout).finishLoadMore(0);
                }
                activity.hideLoading();
                // The list size decides the screen: for example, 3 items show the list with the
                // bottom group VISIBLE, and 0 items show the no-device message with the group
                // GONE.
                if (activity.items.size() > 0) {
                    activity.hideNoFoundLayout();
                    if (activity.bottomGroup != null) {
                        activity.bottomGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.showNoFound(activity.getString(R.string.no_device_found));
                    if (activity.bottomGroup != null) {
                        activity.bottomGroup.setVisibility(View.GONE);
                    }
                }
                // The adapter is called after the visibility changes; when no adapter exists, only
                // the layout state is updated.
                if (activity.adapter != null) {
                    activity.adapter.d();
                }
                break;

            default:
                if (activity.refreshLayout != null) {
                    ((SmartRefreshLayout) activity.refreshLayout).finishRefresh(0);
                }
                if (activity.refreshLayout != null) {
                    ((SmartRefreshLayout) activity.refreshLayout).finishLoadMore(0);
                }
                activity.hideLoading();
                if (activity.items.size() > 0) {
                    activity.hideNoFoundLayout();
                    if (activity.bottomGroup != null) {
                        activity.bottomGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.showNoFound(activity.getString(R.string.no_device_found));
                    if (activity.bottomGroup != null) {
                        activity.bottomGroup.setVisibility(View.GONE);
                    }
                }
                if (activity.adapter != null) {
                    activity.adapter.d();
                }
                break;
        }
    }
}
