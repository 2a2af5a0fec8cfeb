package app.tasks;

import java.util.concurrent.Executor;

/**
 * A task's outcome and the listeners that wait for it.
 */
public interface TaskResult {
    Object getResult();

    Exception getException();

    TaskResult addOnSuccessListener(Executor executor, TaskSuccessListener listener);

    TaskResult addOnFailureListener(Executor executor, TaskFailureListener listener);
}
