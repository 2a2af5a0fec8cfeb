/*
 * Lets Kotlin code that expects a one-argument function returning Unit call a Receiver. invoke
 * passes its argument straight on and always returns Unit.INSTANCE.
 */
package app.receiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Presents a Receiver as a one-argument function returning Unit.
 */
public final class ReceiverWrapper implements Function1 {
    public final int kind;
    public final Receiver receiver;

    public ReceiverWrapper(int kind, Receiver receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object value) {
        receiver.receive(value);
        return Unit.INSTANCE;
    }
}
