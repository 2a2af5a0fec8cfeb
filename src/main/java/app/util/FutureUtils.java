package app.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Reads a finished future.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    /** The value of a done future, waiting through interrupts; fails if it is not done. */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
