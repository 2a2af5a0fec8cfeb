/*
 * A Callable whose call returns null, shared through one static instance.
 */
package mlkit.vision;

import java.util.concurrent.Callable;

public final class EmptyCallable implements Callable {

    public static final EmptyCallable instance = new EmptyCallable();

    @Override
    public final Object call() {
        return null;
    }
}
