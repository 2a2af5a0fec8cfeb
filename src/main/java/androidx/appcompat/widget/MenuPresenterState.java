package androidx.appcompat.widget;

import app.widget.menu.MenuBuilderImpl;

import menu.MenuCallback;

/**
 * The presenter state a menu callback reads: the callback to forward to (q), the root menu (o)
 * and the id of the item whose sub menu was opened last (K).
 */
public class MenuPresenterState {
    public MenuCallback q;
    public MenuBuilderImpl o;
    public int K;
}
