package app.tab;

/**
 * A row of tabs: the current tab, and the callback that hears about selections.
 */
public class TabPager {
    public TabCallback listener;
    public TabEvent currentTab;

    public TabEvent getCurrentTab() {
        return currentTab;
    }

    /**
     * Makes tab current. previous is the tab selected before (null when unknown); the callback
     * hears of the new one unless it is already current.
     */
    public void selectTab(TabEvent previous, TabEvent tab) {
        if (tab == null) {
            return;
        }
        boolean changed = currentTab == null || currentTab.position != tab.position;
        currentTab = tab;
        if (changed && listener != null) {
            listener.onTabEvent(tab);
        }
    }
}
