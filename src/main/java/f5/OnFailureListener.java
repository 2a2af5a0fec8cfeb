package f5;

/**
 * Told when a task fails.
 */
public interface OnFailureListener {
    void s(Exception exception);
}
