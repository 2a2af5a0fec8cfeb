package app.communication;

import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;

/**
 * Runs a short while after a history row was tapped. Kind 1: the tap gate of the screen opens
 * again, so the next row can be opened.
 */
public final class CommunicationOpenTask implements Runnable {
    public final CommunicationHistoryActivity activity;
    public final int kind;

    public CommunicationOpenTask(CommunicationHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                activity.isLoading = false;
        }
    }
}
