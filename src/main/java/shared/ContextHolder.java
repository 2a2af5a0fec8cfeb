package shared;

import app.notification.NotificationFragment;

/**
 * A runnable posted a moment after a popup choice. kind 22: the target is the dispatcher that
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
