/*
 * Runnable whose int picks a step on the device details screen. Type 1 hides loading and fills the
 * views, type 2 only hides loading, and every other value clears the activity's pending flag.
 */
package app.device.ui;

import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;

public final class DeviceDetailsTask implements Runnable {
    /**
     * Values 0, 3, 4, 5, 6 and any unlisted value all take the same pending reset.
     */
    public final int type;
    public final DeviceDetailsActivity activity;

    public DeviceDetailsTask(DeviceDetailsActivity deviceDetailsActivity, int i) {
        this.type = i;
        this.activity = deviceDetailsActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.pending = false;
                return;
            case 1:
                this.activity.hideLoading();
                // Views are filled after loading is hidden, in that order.
                this.activity.populateViews();
                return;
            case 2:
                this.activity.hideLoading();
                return;
            case 3:
                this.activity.pending = false;
                return;
            case 4:
                this.activity.pending = false;
                return;
            case 5:
                this.activity.pending = false;
                return;
            case 6:
                this.activity.pending = false;
                return;
            default:
                this.activity.pending = false;
                return;
        }
    }
}
