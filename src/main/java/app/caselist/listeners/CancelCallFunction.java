/*
 * Wraps an OkHttp Call in a Kotlin one-argument function that cancels the call when invoked with a
 * Throwable. This lets the call be handed to code that expects a cancellation handler taking a
 * Throwable.
 */
package app.caselist.listeners;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import okhttp3.Call;

public final class CancelCallFunction extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final int kind;
    public final Call call;

    public CancelCallFunction(Call call, int i) {
        // The Lambda constructor takes the arity, which is 1 here to match Function1.
        super(1);
        this.kind = i;
        this.call = call;
    }

    public final void cancelCall(Throwable th) {
        int kind = this.kind;
        Call call = this.call;
        // Every kind value, including unknown ones, takes the same path: the call is cancelled and
        // the throwable is ignored.
        switch (kind) {
            case 0:
                call.cancel();
                return;
            case 1:
                call.cancel();
                return;
            default:
                call.cancel();
                return;
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Throwable obj) {
        cancelCall(obj);
        return Unit.INSTANCE;
    }
}
