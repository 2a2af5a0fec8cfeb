package n6;

import android.app.PendingIntent;

/**
 * The store's answer for one review prompt: confirmationIntent shows the prompt, noPromptNeeded
 * tells that no prompt is to be shown.
 */
public final class PromptReviewInfo extends ReviewInfo {
    public final PendingIntent confirmationIntent;
    public final boolean noPromptNeeded;

    public PromptReviewInfo(PendingIntent confirmationIntent, boolean noPromptNeeded) {
        this.confirmationIntent = confirmationIntent;
        this.noPromptNeeded = noPromptNeeded;
    }
}
