package a9;

/**
 * Told when an entry of a dialog's list is picked: its text, the dialog and its index.
 */
public interface ItemPickListener {
    void onItemPicked(CharSequence item, y8.n_2 dialog, int index);
}
