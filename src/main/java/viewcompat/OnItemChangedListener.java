package viewcompat;

/**
 * Told the index and item that became current.
 */
public interface OnItemChangedListener {
    void onItemChanged(int index, Object item);
}
