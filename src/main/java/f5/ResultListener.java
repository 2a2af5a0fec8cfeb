package f5;

import app.tasks.TaskSuccessListener;

/**
 * Told the result of a task that succeeded. It also serves where a task takes a success listener
 * (ImageTask.addListener): onSuccess hands the result to onResult.
 */
public interface ResultListener extends TaskSuccessListener {
    void onResult(Object result);

    @Override
    default void onSuccess(Object result) {
        onResult(result);
    }
}
