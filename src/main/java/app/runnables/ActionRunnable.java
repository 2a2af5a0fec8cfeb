package app.runnables;

import app.dialog.DialogState;
import app.dispatch.DispatchRunnable;

/**
 * A follow-up posted by a DispatchRunnable; kind 7 ends a dialog's close after its exit animation.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((DialogState) ((DispatchRunnable) target).secondary).finishDismiss();
    }
}
