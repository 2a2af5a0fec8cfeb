package y9;

import app.ui.widgets.OnItemSelectListener;

/**
 * Told when an item of a selection list is picked. It is the ActionMenu's OnItemSelectListener
 * under its short name: a pick reported as onItemChanged reaches i.
 */
public interface f_2 extends OnItemSelectListener<Object> {
    void i(int index, Object item);

    @Override
    default void onItemChanged(int index, Object item) {
        i(index, item);
    }
}
