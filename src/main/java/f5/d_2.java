package f5;

/**
 * Told when a task completes, whether it succeeded or failed.
 */
public interface d_2 {
    void a(i_2 task);
}
