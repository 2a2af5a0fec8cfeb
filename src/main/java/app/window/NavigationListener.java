package app.window;

/**
 * Told when the selected page or index changes.
 */
public interface NavigationListener {
    void onPageSelected(int position);

    void onIndexChanged(int index);
}
