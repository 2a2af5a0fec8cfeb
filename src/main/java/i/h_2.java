package i;

/**
 * One open level of a cascading menu: the menu shown at that level.
 */
public final class h_2 {
    public final o_2 b;

    public h_2(o_2 menu) {
        this.b = menu;
    }
}
