package app.window;

/**
 * Told when a toggle is switched on or off.
 */
public interface WindowInsetsListener {
    void onToggle(boolean on);
}
