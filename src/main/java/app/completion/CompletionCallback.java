package app.completion;

/**
 * Told when a piece of work it was attached to has finished.
 */
public interface CompletionCallback {
    void onComplete();
}
