package update;

import android.content.Context;

/**
 * Makes the in-app update manager for a screen (MainActivity's version check).
 */
public final class UpdateHelper {
    private UpdateHelper() {
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context.getApplicationContext());
    }
}
