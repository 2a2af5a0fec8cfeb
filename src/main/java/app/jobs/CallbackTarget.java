package app.jobs;

import app.completion.CompletionCallback;

/**
 * Something a completion callback can be attached to.
 */
public interface CallbackTarget {
    void attachCallback(CompletionCallback callback);
}
