package threads;

import pending.ResultFuture;

/**
 * The future of a callable run on a worker thread; counter numbers the futures made.
 */
public final class ThreadFuture extends ResultFuture {
    public static int counter;

    public ThreadFuture() {
        synchronized (ThreadFuture.class) {
            counter++;
        }
    }
}
