package app.ui;

import com.talrorex.pandaunion.caselist.EditToothNumberActivity;

/**
 * A screen refresh posted to the UI thread from elsewhere. Kind 9: the tooth picker
 * (EditToothNumberActivity) redraws its row of chosen teeth after the web page changed the choice.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((EditToothNumberActivity) target).updateTagsLayout();
        }
    }
}
