package app.tasks;

/** Makes the next task from a finished task's result. */
public interface TaskContinuation {
    ImageTask then(Object result) throws Exception;
}
