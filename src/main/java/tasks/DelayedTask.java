package tasks;

import com.talrorex.pandaunion.login.WelcomeActivity;

import app.callback.CallbackDispatcher;

/**
 * Work done a moment after a menu pick, chosen by kind. Kind 20 (target: the welcome screen's
 * region-menu CallbackDispatcher) closes the region menu.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        WelcomeActivity activity = (WelcomeActivity) ((CallbackDispatcher) target).target;
        if (activity.regionMenu != null) {
            activity.regionMenu.dismiss();
        }
        activity.regionMenu = null;
    }
}
