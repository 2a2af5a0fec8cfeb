package app.dispatch;

import app.completion.CompletionCallback;
import app.jobs.CallbackTarget;

/**
 * An image job that tells its attached callback when the image is done.
 */
public interface ImageResultCallback extends CallbackTarget {
}
