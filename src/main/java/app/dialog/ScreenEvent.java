package app.dialog;

/**
 * The closing of one dialog; closeAction is made once and reused.
 */
public final class ScreenEvent {
    public DialogAction closeAction;
}
