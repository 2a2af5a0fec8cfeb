package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A task finished once from outside by setResult, setException or cancel (for example the
 * outcome of an image process or an update check). Each listener is told once, on its executor:
 * at once when the task is already finished, else when it finishes. The entries of listeners are
 * told in order by flushListeners, after the listeners added through the add methods.
 */
public class ImageTask implements TaskResult {

    public final Object lock = new Object();
    public final List<CompletionTask> listeners = new ArrayList<>();
    /** The listeners added through the add methods, each bound to its executor. */
    public final List<Runnable> waiting = new ArrayList<>();
    public boolean complete = false;
    public boolean canceled = false;
    public Object result = null;
    public Exception exception = null;

    public final void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        flushListeners();
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        flushListeners();
    }

    /**
     * Cancels a task that has not finished yet; returns false when it already had.
     */
    public final boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        flushListeners();
        return true;
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public final Object getResult() {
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
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Tells every waiting entry of listeners, on its executor, once the task is finished; does
     * nothing before that.
     */
    public final void flushListeners() {
        List<CompletionTask> toTell;
        List<Runnable> toRun;
        synchronized (lock) {
            if (!complete) {
                return;
            }
            toTell = new ArrayList<>(listeners);
            listeners.clear();
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        for (CompletionTask entry : toTell) {
            entry.executor.execute(() -> tell(entry));
        }
    }

    private void tell(CompletionTask entry) {
        if (canceled) {
            entry.onCanceled();
        } else if (exception != null) {
            entry.onFailure(exception);
        } else {
            entry.onSuccess(result);
        }
    }

    private ImageTask whenDone(Executor executor, Runnable action) {
        Runnable bound = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                waiting.add(bound);
                return this;
            }
        }
        bound.run();
        return this;
    }

    @Override
    public final ImageTask addOnSuccessListener(Executor executor, TaskSuccessListener listener) {
        return whenDone(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public final ImageTask addSuccessListener(Executor executor, TaskSuccessListener listener) {
        return addOnSuccessListener(executor, listener);
    }

    /**
     * The success listener in the form the update checks use.
     */
    public final ImageTask addListener(Executor executor, TaskSuccessListener listener) {
        return addOnSuccessListener(executor, listener);
    }

    @Override
    public final ImageTask addOnFailureListener(Executor executor, TaskFailureListener listener) {
        return whenDone(executor, () -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Without an executor the failure listener runs on the main thread.
     */
    public final ImageTask addOnFailureListener(TaskFailureListener listener) {
        return addOnFailureListener(MAIN_THREAD, listener);
    }

    public final ImageTask addFailureListener(TaskFailureListener listener) {
        return addOnFailureListener(MAIN_THREAD, listener);
    }

    /**
     * Told on the main thread once the task finishes, however it ends.
     */
    public final ImageTask addOnCompleteListener(TaskCompleteListener listener) {
        return whenDone(MAIN_THREAD, () -> listener.onComplete(this));
    }

    public final ImageTask addOnCanceledListener(Executor executor, TaskListener listener) {
        return whenDone(executor, () -> {
            if (isCanceled()) {
                listener.onCanceled();
            }
        });
    }

    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);
}
