package app.tab;

/**
 * A tab selection: the tab's position.
 */
public final class TabEvent {
    public final int position;

    public TabEvent(int position) {
        this.position = position;
    }
}
