package tasks;

import queue.ListenerQueue;

/**
 * A task finished once by its producer: setResult, setException or cancel. The listeners in
 * listeners are told by dispatchIfComplete once it has finished, each one once.
 */
public final class TaskImpl {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public final void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        dispatchIfComplete();
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        dispatchIfComplete();
    }

    /** Cancels the task if it has not finished yet; false when it already had. */
    public final boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        dispatchIfComplete();
        return true;
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /** Tells the waiting listeners the outcome; does nothing before the task has finished. */
    public final void dispatchIfComplete() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }
}
