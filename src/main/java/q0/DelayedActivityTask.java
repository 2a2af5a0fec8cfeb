package q0;

/**
 * Work to run once a selection animation has finished.
 */
public interface DelayedActivityTask {
    void run();
}
