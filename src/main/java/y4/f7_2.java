package y4;

import kotlin.ResultKt;

/** The two result helpers compiled coroutine code calls: wrap a failure, and rethrow one. */
public final class f7_2 {

    private f7_2() {
    }

    /** Wraps the exception as a failed result, to be handed to a continuation. */
    public static Object f(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** Throws the exception a failed result holds; a successful result passes through. */
    public static void s(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
