package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancellation, in two kinds. Kind 0 is a token: it is cancelled once and then tells its
 * listeners. Kind 1 is a source: it owns a kind-0 token (token, also named linked) and cancels
 * it through cancel.
 */
public final class CancellationToken {

    public final int kind;
    /** Kind 1: the token this source controls; null for a token. */
    public final Object token;
    /** The same token as token. */
    public final Object linked;

    public final List<Runnable> listeners = new ArrayList<>();
    public boolean cancelled = false;

    public CancellationToken(int kind) {
        this.kind = kind;
        if (kind == 1) {
            this.token = new CancellationToken(0);
        } else {
            this.token = null;
        }
        this.linked = this.token;
    }

    public final boolean isCancelled() {
        if (kind == 1) {
            return ((CancellationToken) token).isCancelled();
        }
        synchronized (listeners) {
            return cancelled;
        }
    }

    public final void cancel() {
        if (kind == 1) {
            ((CancellationToken) token).cancel();
            return;
        }
        List<Runnable> toRun;
        synchronized (listeners) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /**
     * Runs the action when the token is cancelled, at once if it already is.
     */
    public final void onCanceled(Runnable action) {
        if (kind == 1) {
            ((CancellationToken) token).onCanceled(action);
            return;
        }
        synchronized (listeners) {
            if (!cancelled) {
                listeners.add(action);
                return;
            }
        }
        action.run();
    }
}
