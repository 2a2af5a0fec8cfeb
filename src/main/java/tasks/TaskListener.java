package tasks;

import java.util.concurrent.Executor;

import app.callbacks.ActionListener;

/**
 * One listener of a TaskImpl with the executor it is told on. It hears one outcome: a canceled
 * task (FailureListener), a failed one (ActionListener) or a result (LocationListener). A
 * cancelled listener (cancel(), e.g. when its screen stops) is told nothing.
 */
public final class TaskListener {
    public final Executor executor;
    public final FailureListener canceledListener;
    public final ActionListener failureListener;
    public final LocationListener resultListener;
    public volatile boolean cancelled;

    public TaskListener(Executor executor, FailureListener listener) {
        this(executor, listener, null, null);
    }

    public TaskListener(Executor executor, ActionListener listener) {
        this(executor, null, listener, null);
    }

    public TaskListener(Executor executor, LocationListener listener) {
        this(executor, null, null, listener);
    }

    private TaskListener(Executor executor, FailureListener canceledListener, ActionListener failureListener,
            LocationListener resultListener) {
        this.executor = executor;
        this.canceledListener = canceledListener;
        this.failureListener = failureListener;
        this.resultListener = resultListener;
    }

    public final void cancel() {
        cancelled = true;
    }

    /** Tells the finished task's outcome on the executor, if this listener hears that outcome. */
    public final void onComplete(TaskImpl task) {
        if (cancelled) {
            return;
        }
        if (task.canceled) {
            if (canceledListener != null) {
                executor.execute(() -> {
                    if (!cancelled) {
                        canceledListener.onRegionReady();
                    }
                });
            }
        } else if (task.exception != null) {
            if (failureListener != null) {
                Exception e = task.exception;
                executor.execute(() -> {
                    if (!cancelled) {
                        failureListener.onLocationError(e);
                    }
                });
            }
        } else if (resultListener != null) {
            Object result = task.result;
            executor.execute(() -> {
                if (!cancelled) {
                    resultListener.onLocationChanged(result);
                }
            });
        }
    }
}
