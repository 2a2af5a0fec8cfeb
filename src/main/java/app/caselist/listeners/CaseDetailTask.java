package app.caselist.listeners;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;

/**
 * Runs a moment after the case screen started its next screen. Kind 3: the case screen takes taps
 * on its buttons again.
 */
public final class CaseDetailTask implements Runnable {
    public final CaseDetailActivity activity;
    public final int kind;

    public CaseDetailTask(CaseDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                activity.isNavigating = false;
        }
    }
}
