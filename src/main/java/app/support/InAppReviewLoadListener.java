/*
 * Completion listener for loading review info. Success stores the result on the owner and, because
 * the constructor fixes shouldShow to true, launches the review flow; failure is only logged.
 */
package app.support;

import android.util.Log;

public final class InAppReviewLoadListener implements f5.OnCompleteListener {
    public final InAppReviewHelper owner;
    public final boolean shouldShow;

    public InAppReviewLoadListener(InAppReviewHelper owner) {
        this.owner = owner;
        shouldShow = true;
    }

    @Override
    public void onComplete(f5.Task request) {
        InAppReviewHelper owner = this.owner;

        if (request.isSuccessful()) {
            n6.ReviewInfo reviewInfo = (n6.ReviewInfo) request.getResult();
            // Stored first, so the owner keeps the info even when launching returns early.
            owner.reviewInfo = reviewInfo;
            if (shouldShow) {
                owner.launchReviewFlow(reviewInfo);
            }
            Log.d("####", "Load InAppReview successfully");
        } else {
            Log.e("####", "Load InAppReview failed");
        }
    }
}
