/*
 * Adapts a Kotlin Function1 to ResultHandler: handle passes its input to the wrapped function and
 * returns whatever that function returns.
 */
package app.functions;

import app.support.HandlerFunction;

import kotlin.jvm.functions.Function1;

import handlers.HandlerInput;
import handlers.ResultHandler;

public final class FunctionWrapper implements ResultHandler {
    public final Function1 function;

    public FunctionWrapper(HandlerFunction function) {
        this.function = function;
    }

    @Override
    public final Object handle(HandlerInput callback) {
        return function.invoke(callback);
    }
}
