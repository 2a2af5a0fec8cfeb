package util.linkedmap;

/**
 * Told by LinkedEntryMap just before an entry is unlinked, so a live iterator can step past it.
 */
public interface StringCallback {
    void onEntryRemoved(LinkedEntry entry);
}
