package tasks;

import com.talrorex.pandaunion.service.FeedbackDetailActivity;

/**
 * Work posted to the UI thread; kind chooses it. Kind 11: the feedback screen redraws its image
 * tiles after an image was added.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((FeedbackDetailActivity) target).refreshImageViews();
        }
    }
}
