package app.caselist.listeners;

import bb.k_2;
import eb.d_2;
import gb.f_2;
import mb.p_2;
import wb.v_2;
import y4.f7_2;

/**
 * Continuation object that invokes the provided block on a coroutine.
 */
public final class InvokeBlockContinuation extends f_2 implements p_2 {
    public final mb.a_2 block;

    /**
     * Constructs the continuation object with the provided block.
     *
     * @param block The block to be invoked on the coroutine.
     * @param completion Continuation for when the coroutine completes.
     */
    public InvokeBlockContinuation(mb.a_2 block, d_2 completion) {
        super(2, completion);
        this.block = block;
    }
    @Override
    public final d_2 h(Object value, d_2 completion) {
        // value is ignored. Each call returns a fresh instance bound to the same block and the new
        // completion.
        return new InvokeBlockContinuation(block, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance, so block runs once per invoke.
        return ((InvokeBlockContinuation)h((v_2)coroutineScope,
                (d_2)continuation)).n(k_2.a);
    }

    @Override
    public final Object n(Object result) {
        fb.a_2 coroutineSingleton = fb.a_2.COROUTINE_SUSPENDED;
        f7_2.s(result);
        // block runs only after f7_2.s(result) returns. n always returns k_2.a, whatever block
        // does.
        block.invoke();
        return k_2.a;
    }
}
