/*
 * Logs the review flow's outcome; a failed task's exception is cast to n6.ReviewException before
 * logging, so it must be of that type.
 */
package app.support;

import android.util.Log;

public final class InAppReviewShowListener implements f5.OnCompleteListener {
    @Override
    public final void onComplete(f5.Task request) {
        if (request.isSuccessful()) {
            Log.d("####", "Show InAppReview successfully");
        } else {
            n6.ReviewException exception = (n6.ReviewException) request.getException();
            Log.e("####", "Show InAppReview failed: " + exception);
        }
    }
}
