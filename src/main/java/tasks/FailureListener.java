package tasks;

/**
 * Told when a task ends without an answer of its own (it was canceled): the screen that waited
 * on it stops waiting.
 */
public interface FailureListener {
    void onRegionReady();
}
