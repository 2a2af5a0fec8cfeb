package app.common;

import com.talrorex.pandaunion.caselist.DiagnosisEditActivity;

/**
 * Runs a moment after a screen started its next step, when the step's tap gate may open again.
 * Kind 7: the diagnosis editor (target a DiagnosisEditActivity) takes taps on its next button again.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((DiagnosisEditActivity) target).isDirty = false;
        }
    }
}
