package update;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;

import app.tasks.ImageTask;

/**
 * In-app update checks. The app store these would ask is not present here, so the update-info
 * task always fails and no update flow can start: success listeners are never told, failure and
 * complete listeners are.
 */
public class UpdateManager {

    public static final String NO_STORE = "In-app updates need an app store, which is not available";

    public final Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * A task that gives the update info; it fails at once.
     */
    public ImageTask getTask() {
        ImageTask task = new ImageTask();
        task.setException(new IllegalStateException(NO_STORE));
        return task;
    }

    public ImageTask requestUpdateInfo() {
        return getTask();
    }

    public ImageTask getInfoTask() {
        return getTask();
    }

    /**
     * Starts the update flow for info; with no store there is none, so this throws.
     */
    public void startUpdate(Object info, ActivityResultLauncher launcher, Object settings) {
        throw new IllegalStateException(NO_STORE);
    }
}
