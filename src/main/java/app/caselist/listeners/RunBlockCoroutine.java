package app.caselist.listeners;

import kotlin.ResultKt;

// Coroutine body that runs the given block once.
public final class RunBlockCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 block;

    public RunBlockCoroutine(kotlin.jvm.functions.Function0 block, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RunBlockCoroutine(this.block, continuation);
    }

    /**
     * Each call builds a fresh instance through create and runs it at once, so nothing carries over
     * between calls.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RunBlockCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * The block runs straight through with no suspension point, then kotlin.Unit.INSTANCE is returned.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.block.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
