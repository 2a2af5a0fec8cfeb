package app.tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation on a finished task and completes resultTask with what it gives.
 */
public final class ContinuationRunner implements TaskSuccessListener, TaskFailureListener, TaskListener {
    /** The work done on the finished task. */
    public interface Continuation {
        Object apply(TaskResult task) throws Exception;
    }

    public final Executor executor;
    public final Continuation continuation;
    public final CompletionSource resultTask;

    public ContinuationRunner(Executor executor, Continuation continuation, CompletionSource resultTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultTask = resultTask;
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
        resultTask.setCanceled();
    }

    public void fail(Exception exception) {
        resultTask.setException(exception);
    }
}
