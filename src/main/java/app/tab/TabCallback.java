package app.tab;

/**
 * Receives the tab events a TabPager forwards.
 */
public interface TabCallback {
    void onTabEvent(TabEvent event);
}
