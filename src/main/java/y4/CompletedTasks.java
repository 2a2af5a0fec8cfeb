package y4;

import f5.CompletableTask;

/** Tasks that are already complete: forException failed, forResult succeeded with the result. */
public final class CompletedTasks {

    private CompletedTasks() {
    }

    public static CompletableTask forException(Exception exception) {
        CompletableTask task = new CompletableTask();
        task.setException(exception);
        return task;
    }

    public static CompletableTask forResult(Object result) {
        CompletableTask task = new CompletableTask();
        task.setResult(result);
        return task;
    }
}
