package app.support;

import android.util.Log;

public final class InAppReviewShowListener implements f5.d_2 {
    @Override
    public final void a(f5.i_2 request) {
        // Only logs. The outcome is not passed to any caller.
        if (request.f()) {
            Log.d("####", "Show InAppReview successfully");
        } else {
            n6.a_2 exception = (n6.a_2) request.d();
            Log.e("####", "Show InAppReview failed: " + exception);
        }
    }
}
