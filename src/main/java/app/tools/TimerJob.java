package app.tools;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body started in the background on each tick of the diagnosis refresh timer, just
 * before the timer is stopped and the result asked for; it records the tick.
 */
public final class TimerJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Continuation<? super Unit> completion;

    public TimerJob(Continuation<? super Unit> completion) {
        this.completion = completion;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Log.d("####", "diagnosis refresh timer fired at " + System.currentTimeMillis());
        return Unit.INSTANCE;
    }
}
