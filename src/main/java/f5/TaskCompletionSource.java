package f5;

/** Completes the task it holds with a result or a failure. */
public final class TaskCompletionSource {
    public final CompletableTask task = new CompletableTask();

    public final void setException(Exception e) {
        task.setException(e);
    }

    public final void setResult(Object result) {
        task.setResult(result);
    }
}
