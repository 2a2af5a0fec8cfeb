package app.tasks;

/** Told what a task failed with. */
public interface TaskFailureListener {
    void onFailure(Exception exception);
}
