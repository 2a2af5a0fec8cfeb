package app.caselist.listeners;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Continuation object that invokes the provided block on a coroutine.
 */
public final class InvokeBlockContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 block;

    /**
     * Constructs the continuation object with the provided block.
     *
     * @param block The block to be invoked on the coroutine.
     * @param completion Continuation for when the coroutine completes.
     */
    public InvokeBlockContinuation(kotlin.jvm.functions.Function0 block, Continuation completion) {
        super(2, completion);
        this.block = block;
    }
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // value is ignored. Each call returns a fresh instance bound to the same block and the new
        // completion.
        return new InvokeBlockContinuation(block, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance, so block runs once per invoke.
        return ((InvokeBlockContinuation)create((CoroutineScope)coroutineScope,
                (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingleton = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // block runs only after ResultKt.throwOnFailure(result) returns. invokeSuspend always returns Unit.INSTANCE,
        // whatever block does.
        block.invoke();
        return Unit.INSTANCE;
    }
}
