/*
 * Runnable that refreshes the device fragment after a request ends. It hides the loading view,
 * shows the no_data message when deviceItems is empty or hides the no-found view otherwise, and
 * then calls the adapter. Every taskType value runs these same steps.
 */
package app.zendenor;

import com.talrorex.pandaunion.R;

public final class DeviceRefreshTask implements Runnable {
    /**
     * Chooses the switch branch; 0 and any other value behave alike.
     */
    public final int taskType;

    public final DeviceCaseDataFragment fragment;

    public DeviceRefreshTask(DeviceCaseDataFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                fragment.hideLoading();
                if (fragment.deviceItems.size() > 0) {
                    fragment.hideNoFound();
                } else {
                    fragment.showNoFound(fragment.getString(R.string.no_data));
                }
                // The adapter is set only in onCreateView, so it can still be null here.
                if (fragment.deviceAdapter != null) fragment.deviceAdapter.d();
                return;
            default:
                this.fragment.hideLoading();
                if (this.fragment.deviceItems.size() > 0) {
                    this.fragment.hideNoFound();
                } else {
                    this.fragment.showNoFound(this.fragment.getString(R.string.no_data));
                }
                if (this.fragment.deviceAdapter != null) this.fragment.deviceAdapter.d();
        }
    }
}
