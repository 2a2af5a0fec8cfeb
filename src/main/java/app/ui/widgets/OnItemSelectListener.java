/*
 * Callback that receives the index and value of a newly selected item.
 */
package app.ui.widgets;

public interface OnItemSelectListener<T> {
    void onItemChanged(int index, T item);
}
