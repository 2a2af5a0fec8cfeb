package y4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/** Starts coroutines: g launches a block, a starts one whose result is awaited later. */
public final class r6_2 {

    private r6_2() {
    }

    /** Starts block in scope and returns its deferred result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Deferred a(CoroutineScope scope, Function2 block) {
        return BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /**
     * Launches block in scope. Bit 1 of defaults means no context was given (the scope's own is
     * used), as the compiled callers pass it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Job g(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        if ((defaults & 1) != 0 || context == null) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, block);
    }
}
