package app.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Run when a typed-out text has finished: it runs the wrapped action next (the one that builds
 * the rest of the section), or nothing when there is none. kind names the screen and row that
 * made it (4 DiagnosisEdit2Activity header, 5 DiagnosisEdit3Activity header, 6 and 7
 * DiagnosisEditActivity rows and header, 10 FeedbackDetailActivity title).
 */
public final class ActionCallback extends Lambda implements Function0 {
    public final Object action;
    public final int kind;

    public ActionCallback(Object action, int kind) {
        super(0);
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (action != null) {
            ((Function0) action).invoke();
        }
        return Unit.INSTANCE;
    }
}
