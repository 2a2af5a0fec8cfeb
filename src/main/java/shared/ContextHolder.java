package shared;

import app.notification.NotificationFragment;

import com.talrorex.pandaunion.main.MainActivity;

/**
 * A runnable posted a moment after a popup choice or a request. kind 21: the target is the main
 * screen, whose update check timed out. kind 22: the target is the dispatcher that
 * handled the choice on the notification screen, and its filter menu is closed.
 */
public final class ContextHolder implements Runnable {
    public final int kind;
    public final Object target;

    public ContextHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                // The main screen's update check got no answer within its time limit: the check
                // ends as failed.
                MainActivity activity = (MainActivity) target;
                activity.handler = null;
                activity.onLoadFinished(Boolean.FALSE);
                return;
            }
            default: {
                NotificationFragment fragment = (NotificationFragment) ((mlkit.vision.CallbackDispatcher) target).target;
                if (fragment.pendingState != null) {
                    fragment.pendingState.dismiss();
                }
                return;
            }
        }
    }
}
