package tasks;

import com.talrorex.pandaunion.service.AIAssistantActivity;

/**
 * Work posted to a view, run after its pending layout; kind chooses it. Kind 10: the AI
 * assistant's message list scrolls to its last message.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public DispatchRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                AIAssistantActivity activity = (AIAssistantActivity) owner;
                int count = activity.adapter.a();
                if (count > 0) {
                    activity.messageList.scrollToPosition(count - 1);
                }
            }
        }
    }
}
