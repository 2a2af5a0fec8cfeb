package app.notification;

import com.talrorex.pandaunion.service.FeedbackListActivity;

/**
 * Posted a moment after a screen starts opening a page: it lowers the screen's navigating flag
 * again, so taps are accepted once more. Kind 0: the notifications page; kind 12: the feedback
 * list.
 */
public final class ResetNavigatingRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public ResetNavigatingRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                ((FeedbackListActivity) owner).navigatingToDetail = false;
                return;
            default:
                ((NotificationFragment) owner).navigating = false;
        }
    }
}
