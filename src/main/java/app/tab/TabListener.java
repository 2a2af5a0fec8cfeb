package app.tab;

/**
 * Told when a tab is selected.
 */
public interface TabListener {
    void onTabSelected(TabEvent event);
}
