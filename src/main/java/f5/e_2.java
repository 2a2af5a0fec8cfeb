package f5;

/**
 * Told when a task fails.
 */
public interface e_2 {
    void s(Exception exception);
}
