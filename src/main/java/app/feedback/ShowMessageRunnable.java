/*
 * Runnable posted to the UI thread that records a message as an assistant answer and scrolls the
 * chat to the end. Kind 0 does only that. Any other kind first re-enables the input layout, which
 * the send path disables while a request is pending.
 */
package app.feedback;

import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.service.ChatInputLayout;

public final class ShowMessageRunnable implements Runnable {
    public final int kind;
    public final AIAssistantActivity activity;
    public final String message;

    public ShowMessageRunnable(AIAssistantActivity activity, String message, int i) {
        this.kind = i;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AIAssistantActivity assistantActivity = this.activity;
        String str = this.message;
        switch (i) {
            case 0:
                assistantActivity.saveAnswer(str);
                assistantActivity.scrollToBottom();
                break;
            default:
                ChatInputLayout chatInputLayout = assistantActivity.inputLayout;
                // The input layout may be null, and then only the answer is saved.
                if (chatInputLayout != null) {
                    chatInputLayout.setEnable(true);
                }
                assistantActivity.saveAnswer(str);
                assistantActivity.scrollToBottom();
                break;
        }
    }
}
