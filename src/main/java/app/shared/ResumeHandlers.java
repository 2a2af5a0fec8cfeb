package app.shared;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the three SessionsApiClient request kinds (ApiResponseCallback kinds 1 to 3) do when their
 * coroutine is cancelled after the call ended: each only logs which call it was and how it ended
 * (failed, rejected by the server, or completed).
 */
public final class ResumeHandlers {
    public static final Function1<Throwable, Unit> firstCallFailed = handler(1, "failed");
    public static final Function1<Throwable, Unit> firstCallRejected = handler(1, "rejected");
    public static final Function1<Throwable, Unit> firstCallCompleted = handler(1, "completed");
    public static final Function1<Throwable, Unit> secondCallFailed = handler(2, "failed");
    public static final Function1<Throwable, Unit> secondCallRejected = handler(2, "rejected");
    public static final Function1<Throwable, Unit> secondCallCompleted = handler(2, "completed");
    public static final Function1<Throwable, Unit> thirdCallFailed = handler(3, "failed");
    public static final Function1<Throwable, Unit> thirdCallRejected = handler(3, "rejected");
    public static final Function1<Throwable, Unit> thirdCallCompleted = handler(3, "completed");

    private ResumeHandlers() {
    }

    private static Function1<Throwable, Unit> handler(int call, String outcome) {
        return cause -> {
            Log.d("#### Request", "call " + call + " " + outcome + ", then cancelled: "
                    + (cause == null ? "" : cause.getMessage()));
            return Unit.INSTANCE;
        };
    }
}
