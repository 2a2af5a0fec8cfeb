package f5;

/**
 * Runs after a task succeeds and returns the task that continues the chain.
 */
public interface SuccessContinuation {
    CompletableTask o(Object result);
}
