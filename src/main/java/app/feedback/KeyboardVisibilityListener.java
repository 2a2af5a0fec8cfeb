/*
 * Global layout listener that scrolls the assistant chat to the bottom when the soft keyboard
 * appears. The keyboard is detected from how much of the root view's height lies below the bottom
 * of the visible window frame.
 */
package app.feedback;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talrorex.pandaunion.service.AIAssistantActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AIAssistantActivity activity;
    public final View rootView;
    public int previousHeight;

    public KeyboardVisibilityListener(AIAssistantActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // A start value of -1 makes the first layout pass count as a change.
        this.previousHeight = -1;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        View view = this.rootView;
        view.getWindowVisibleDisplayFrame(rect);
        int height = view.getRootView().getHeight();
        int keyboardHeight = height - rect.bottom;
        // The listener acts only when the covered height changes. For example, a 2000 px root with
        // a visible bottom at 1200 gives 800, which is above the 300 px threshold, so the chat
        // scrolls once.
        if (keyboardHeight != this.previousHeight) {
            // Treat a covered area above 15% of the root height as an open keyboard.
            if (keyboardHeight > height * 0.15d) {
                this.activity.scrollToBottom();
            }
            this.previousHeight = keyboardHeight;
        }
    }
}
