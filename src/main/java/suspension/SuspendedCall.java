package suspension;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The saved state of a suspended call. When the call is resumed the coroutine machinery calls
 * invokeSuspend, which hands the result to resumeCall.
 */
public abstract class SuspendedCall extends ContinuationImpl {

    public SuspendedCall(Continuation completion) {
        super(completion);
    }

    public abstract Object resumeCall(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return resumeCall(result);
    }
}
