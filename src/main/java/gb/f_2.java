package gb;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * A suspend lambda whose subclasses name its two steps h (make a fresh copy bound to a new
 * completion) and n (run the body). The Kotlin runtime's SuspendLambda calls them through create
 * and invokeSuspend, so launch and async start these bodies like any other suspend block.
 */
public abstract class f_2 extends SuspendLambda {

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected f_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Continuation h(Object value, Continuation completion);

    public abstract Object n(Object result);

    @Override
    @SuppressWarnings("unchecked")
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return h(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return n(result);
    }
}
