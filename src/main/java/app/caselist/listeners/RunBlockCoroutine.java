package app.caselist.listeners;

import y4.f7_2;

// Coroutine body that runs the given block once.
public final class RunBlockCoroutine extends gb.f_2 implements mb.p_2 {
    public final mb.a_2 block;

    public RunBlockCoroutine(mb.a_2 block, eb.d_2 continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final eb.d_2 h(Object obj, eb.d_2 continuation) {
        return new RunBlockCoroutine(this.block, continuation);
    }

    /**
     * Each call builds a fresh instance through h and runs it at once, so nothing carries over
     * between calls.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RunBlockCoroutine) h((wb.v_2) obj, (eb.d_2) obj2)).n(bb.k_2.a);
    }

    /**
     * The block runs straight through with no suspension point, then bb.k_2.a is returned.
     */
    @Override
    public final Object n(Object obj) {
        fb.a_2 coroutineSingletons = fb.a_2.COROUTINE_SUSPENDED;
        f7_2.s(obj);
        this.block.invoke();
        return bb.k_2.a;
    }
}
