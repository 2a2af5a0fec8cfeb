package app.dispatch;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity side a lifecycle callback works through.
 */
public interface LifecycleHost {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
