package common;

/**
 * Whether one of the app's own pop-up dialogs is on screen; its dismiss listener clears it.
 */
public final class DialogState {
    public static boolean isShowing;

    private DialogState() {
    }
}
