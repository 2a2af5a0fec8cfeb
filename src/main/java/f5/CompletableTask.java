package f5;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task: a result or a failure that arrives once. Listeners added before or after it completes
 * are told once, on the main thread unless an executor is given.
 */
public class CompletableTask extends Task {
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** Completes the task with a result; false when it had already completed. */
    public final boolean setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        flush();
        return true;
    }

    /** Completes the task with a failure; false when it had already completed. */
    public final boolean setException(Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        flush();
        return true;
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /** The failure, or null. */
    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** The result; throws when the task failed or has not completed. */
    @Override
    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    /** True when the task completed with a result. */
    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** Tells the listener when the task completes, either way. */
    @Override
    public final CompletableTask addOnCompleteListener(OnCompleteListener listener) {
        add(MAIN, () -> listener.onComplete(this));
        return this;
    }

    /** Tells the listener the result if the task succeeds. */
    public final CompletableTask addOnSuccessListener(Executor executor, ResultListener listener) {
        add(executor, () -> {
            if (isSuccessful()) {
                listener.onResult(result);
            }
        });
        return this;
    }

    /** Tells the listener the failure if the task fails. */
    public final CompletableTask addOnFailureListener(OnFailureListener listener) {
        add(MAIN, () -> {
            Exception failure = getException();
            if (failure != null) {
                listener.s(failure);
            }
        });
        return this;
    }

    private void add(Executor executor, Runnable call) {
        Runnable run = () -> executor.execute(call);
        synchronized (lock) {
            if (!complete) {
                pending.add(run);
                return;
            }
        }
        run.run();
    }

    private void flush() {
        List<Runnable> calls;
        synchronized (lock) {
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
