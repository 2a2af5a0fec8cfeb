package androidx.appcompat.widget;

/**
 * Told when a search view is closed. Implementers write u() (or onClose2()); SearchView calls
 * onClose, which runs it and lets the view clear itself as usual.
 */
public interface SearchCloseListener extends SearchView.OnCloseListener {

    default void u() {
        onClose2();
    }

    default void onClose2() {
    }

    @Override
    default boolean onClose() {
        u();
        return false;
    }
}
