package app.dialog;

import events.EventHandler;

/**
 * A success tip: the text with a tick, shown for a moment; when it goes away the callback set on
 * it runs (its one public method taking no value or this dialog).
 */
public class MessageDialog2 {
    public final ErrorDialog tip;
    public EventHandler callback;

    public MessageDialog2(String text) {
        this.tip = new ErrorDialog(android.R.drawable.checkbox_on_background, text);
    }

    public static MessageDialog2 create(String text) {
        MessageDialog2 dialog = new MessageDialog2(text);
        MessageDialog.Host.post(dialog::show);
        return dialog;
    }

    public static MessageDialog2 newInstance(String text) {
        return create(text);
    }

    public static MessageDialog2 show(String text) {
        return create(text);
    }

    public static MessageDialog2 showSuccess(String text) {
        return create(text);
    }

    public void setCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void setLifecycleCallback(EventHandler callback) {
        setCallback(callback);
    }

    public void setOnDismissListener(EventHandler callback) {
        setCallback(callback);
    }

    public void setOnConfirm(EventHandler callback) {
        setCallback(callback);
    }

    public void show(EventHandler callback) {
        setCallback(callback);
        show();
    }

    public void show() {
        if (tip.dialogView != null) {
            return;
        }
        tip.show();
        if (tip.dialogView != null) {
            if (callback != null) {
                // The tip is no ActionItem dialog, so the callback gets no dialog with the event.
                callback.onEventStarted(null);
            }
            tip.dialogView.postDelayed(this::onDismiss, ErrorDialog.SHOW_MILLIS);
        }
    }

    private void onDismiss() {
        if (callback != null) {
            callback.onEventCompleted(null);
        }
    }
}
