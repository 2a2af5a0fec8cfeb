package o6;

/**
 * One step of a store request, run on the connection's thread. Kind 0 connects (a: the connection)
 * and then runs the request step c; kind 2 is the review request itself (a: the review manager).
 * No app store answers here, so the request step fails its task with the store's error.
 */
public final class h_2 implements Runnable {
    public final Object a;
    public final f5.TaskCompletionSource b;
    public final Object c;
    public final int kind;

    public h_2(Object a, f5.TaskCompletionSource b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Runnable) c).run();
        } else {
            b.setException(new n6.ReviewException());
        }
    }
}
