package app.tasks;

/** Told a task's result. */
public interface TaskSuccessListener {
    void onSuccess(Object result);
}
