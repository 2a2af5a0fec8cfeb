package y4;

import f5.CompletableTask;

/** Tasks that are already complete: i failed with the exception, j succeeded with the result. */
public final class m5_2 {

    private m5_2() {
    }

    public static CompletableTask i(Exception exception) {
        CompletableTask task = new CompletableTask();
        task.setException(exception);
        return task;
    }

    public static CompletableTask j(Object result) {
        CompletableTask task = new CompletableTask();
        task.setResult(result);
        return task;
    }
}
