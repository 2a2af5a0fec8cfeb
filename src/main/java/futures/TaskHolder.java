package futures;

import threads.ThreadFuture;

/**
 * Holds the future a task's result is delivered to.
 */
public final class TaskHolder {
    public final ThreadFuture future = new ThreadFuture();
}
