package f5;

/**
 * Runs after a task succeeds and returns the task that continues the chain.
 */
public interface h_2 {
    t_2 o(Object result);
}
