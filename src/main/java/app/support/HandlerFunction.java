package app.support;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function that FunctionWrapper adapts to a ResultHandler.
 */
public interface HandlerFunction extends Function1 {
}
