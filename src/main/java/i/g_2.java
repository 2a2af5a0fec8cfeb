package i;

/**
 * Runs after the pointer has rested on an item of a cascading menu: the level after the hovered
 * menu (next, may be null) is closed, then the item's submenu is opened if it has one.
 */
public final class g_2 implements Runnable {
    public final app.callback.CallbackDispatcher dispatcher;
    public final h_2 next;
    public final q item;
    public final o_2 menu;
    public final int kind;

    public g_2(app.callback.CallbackDispatcher dispatcher, h_2 next, q item, o_2 menu, int kind) {
        this.dispatcher = dispatcher;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void run() {
        i_2 popup = (i_2) dispatcher.target;
        if (next != null) {
            popup.closingImmediately = true;
            next.b.close(false);
            popup.closingImmediately = false;
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, 4);
        }
    }
}
