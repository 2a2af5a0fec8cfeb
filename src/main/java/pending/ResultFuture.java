package pending;

import java.util.concurrent.CompletableFuture;

/**
 * A future that its producer completes with set or setException.
 */
public class ResultFuture extends CompletableFuture {
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
