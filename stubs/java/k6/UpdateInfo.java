// Stand-in for the app store's in-app update info (Play Core): no store answers here, so none is
// ever handed out ("no update").
package k6;

import android.app.PendingIntent;

/**
 * What the app store tells about an update of this app. availability: 1 none, 2 one is available,
 * 3 one is already running. The store gives one intent per update type that starts the update;
 * getUpdateIntent picks the one for the options, or null when that type is not offered. No store
 * is present here, so the update manager never hands one out (its info task fails).
 */
public final class UpdateInfo {
    public final int availability;
    public final PendingIntent immediateUpdateIntent;
    public final PendingIntent flexibleUpdateIntent;

    public UpdateInfo(int availability, PendingIntent immediateUpdateIntent, PendingIntent flexibleUpdateIntent) {
        this.availability = availability;
        this.immediateUpdateIntent = immediateUpdateIntent;
        this.flexibleUpdateIntent = flexibleUpdateIntent;
    }

    public PendingIntent getUpdateIntent(UpdateOptions options) {
        return options.appUpdateType == 1 ? immediateUpdateIntent : flexibleUpdateIntent;
    }
}
