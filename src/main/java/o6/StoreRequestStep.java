package o6;

/**
 * One step of a store request, run on the connection's thread. Kind 0 connects (owner: the
 * connection) and then runs the request step next; kind 2 is the review request itself (owner: the
 * review manager).
 * No app store answers here, so the request step fails its task with the store's error.
 */
public final class StoreRequestStep implements Runnable {
    public final Object owner;
    public final f5.TaskCompletionSource source;
    public final Object next;
    public final int kind;

    public StoreRequestStep(Object owner, f5.TaskCompletionSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Runnable) next).run();
        } else {
            source.setException(new n6.ReviewException());
        }
    }
}
