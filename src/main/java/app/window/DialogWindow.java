package app.window;

/**
 * Told which action of a popup menu was chosen, by index.
 */
public interface DialogWindow {
    void onMenuAction(int action);
}
