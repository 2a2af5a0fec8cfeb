package app.tasks;

/** Told that a task finished, however it ended. */
public interface TaskCompleteListener {
    void onComplete(TaskResult task);
}
