package app.tasks;

import java.util.concurrent.Executor;

/**
 * Ties a task to what follows it: delegate is the continuation (or the lock the listener is
 * called under), listener the listener to call, and the outcome goes to its own result task.
 */
public final class CompletionTask implements TaskSuccessListener, TaskFailureListener, TaskListener {
    public final Executor executor;
    public final Object delegate;
    public final Object listener;
    public final CompletionSource resultTask;

    public CompletionTask(Executor executor, Object delegate, Object listener, CompletionSource resultTask) {
        this.executor = executor;
        this.delegate = delegate;
        this.listener = listener;
        this.resultTask = resultTask;
    }

    public CompletionTask(Executor executor, TaskListener listener) {
        this(executor, new Object(), listener, new CompletionSource());
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onFailure(Exception exception) {
        resultTask.setException(exception);
    }

    @Override
    public void onCanceled() {
        cancel();
    }

    public void fail(Exception exception) {
        resultTask.setException(exception);
    }

    public void cancel() {
        resultTask.setCanceled();
    }
}
