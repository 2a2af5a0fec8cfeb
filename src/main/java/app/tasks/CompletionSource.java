/*
 * Holds one outcome, which is set exactly once through setResult, setException or setCanceled, and
 * tells waiting listeners about it. Each add method wraps its listener in a check of the outcome
 * and hands that to whenDone. whenDone either queues the check under the lock or, when the outcome
 * is already set, sends it to the executor at once, and finish drains the queue. So every check
 * runs once on its executor, and a listener is called only when its kind matches the outcome.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task completed from outside: by a result, a failure or a cancel. Listeners added before or
 * after completion are each told once, on their executor.
 */
public class CompletionSource implements TaskResult {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        finish(value, null, false);
    }

    public void setException(Exception e) {
        finish(null, e, false);
    }

    public void setCanceled() {
        finish(null, null, true);
    }

    /**
     * All three setters funnel here. A second completion of any kind throws IllegalStateException,
     * so the first outcome stays fixed.
     */
    private void finish(Object value, Exception e, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            canceled = cancel;
            // The queue is copied and emptied under the lock, and the copies run after the lock is
            // released, so executor code never runs while the lock is held.
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public Object getResult() {
        // The checks go in this order: an unfinished task throws IllegalStateException, a canceled
        // one throws CancellationException, and a failure is rethrown wrapped in TaskRunException.
        // Only after all three is the result returned, which may be null.
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new TaskRunException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    private void whenDone(Executor executor, Runnable action) {
        Runnable r = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                waiting.add(r);
                return;
            }
        }
        r.run();
    }

    @Override
    public TaskResult addOnSuccessListener(Executor executor, TaskSuccessListener listener) {
        whenDone(executor, () -> {
            if (!isCanceled() && getException() == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    @Override
    public TaskResult addOnFailureListener(Executor executor, TaskFailureListener listener) {
        whenDone(executor, () -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
        return this;
    }

    public TaskResult addOnCanceledListener(Executor executor, TaskListener listener) {
        whenDone(executor, () -> {
            if (isCanceled()) {
                listener.onCanceled();
            }
        });
        return this;
    }
}
