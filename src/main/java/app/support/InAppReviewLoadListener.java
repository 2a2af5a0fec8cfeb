package app.support;

import android.util.Log;

/**
 * shouldShow is always true, so a successful load launches the review flow at once.
 */
public final class InAppReviewLoadListener implements f5.d_2 {
    public final InAppReviewHelper owner;
    public final boolean shouldShow;

    public InAppReviewLoadListener(InAppReviewHelper owner) {
        this.owner = owner;
        shouldShow = true;
    }

    @Override
    public void a(f5.i_2 request) {
        InAppReviewHelper owner = this.owner;

        if (request.f()) {
            n6.b_2 reviewInfo = (n6.b_2) request.e();
            // Stored on the owner before the flow is launched.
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
