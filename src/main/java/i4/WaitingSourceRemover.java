package i4;

/**
 * Told when a request made through a store connection completes (kind 2: a review request): the
 * request's completion source is taken off the connection's waiting list.
 */
public final class WaitingSourceRemover implements f5.OnCompleteListener {
    public final o6.StoreConnection connection;
    public final f5.TaskCompletionSource source;
    public final int kind;

    public WaitingSourceRemover(o6.StoreConnection connection, f5.TaskCompletionSource source, int kind) {
        this.connection = connection;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(f5.Task task) {
        synchronized (connection.lock) {
            connection.waiting.remove(source);
        }
    }
}
