package app.tasks;

/**
 * Wraps a checked failure thrown inside a task so it can pass through unchecked code.
 */
public final class TaskRunException extends RuntimeException {
    public TaskRunException(Throwable cause) {
        super(cause);
    }
}
