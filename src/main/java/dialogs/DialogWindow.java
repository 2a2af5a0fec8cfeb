package dialogs;

/**
 * A window whose content is refreshed for a new value.
 */
public interface DialogWindow {
    void update(int value);
}
