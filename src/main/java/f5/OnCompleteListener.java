package f5;

/**
 * Told when a task completes, whether it succeeded or failed.
 */
public interface OnCompleteListener {
    void onComplete(Task task);
}
