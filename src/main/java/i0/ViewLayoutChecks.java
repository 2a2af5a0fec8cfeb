package i0;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewLayoutChecks {
    private ViewLayoutChecks() {
    }

    /** Whether view has been through at least one layout since it was last attached. */
    public static boolean isLaidOut(View view) {
        return ViewCompat.isLaidOut(view);
    }
}
