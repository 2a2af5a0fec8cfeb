package items;

/**
 * Hears which entry of a copy popup was chosen.
 */
public interface ItemListener {
    void onCopyAction(int index);
}
