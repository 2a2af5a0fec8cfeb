package tasks;

import app.tasks.ImageTask;

/**
 * The producer side of an ImageTask: whoever holds the source finishes its task. Given a
 * cancellation token, cancelling the token cancels the task if it has not finished yet.
 */
public final class TaskCompletionSource {

    public final ImageTask task = new ImageTask();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken cancellationToken) {
        cancellationToken.onCanceled(task::cancel);
    }

    public final void setResult(Object result) {
        task.setResult(result);
    }

    public final void setException(Exception e) {
        task.setException(e);
    }
}
