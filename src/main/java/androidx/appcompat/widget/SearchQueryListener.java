package androidx.appcompat.widget;

/**
 * Told about a search view's query: k(text) on each change, p(text) on submit (true when the
 * submit was handled). SearchView calls them through its own listener methods.
 */
public interface SearchQueryListener extends SearchView.OnQueryTextListener {

    default void k(String query) {
    }

    default boolean p(String query) {
        return false;
    }

    @Override
    default boolean onQueryTextChange(String newText) {
        k(newText);
        return false;
    }

    @Override
    default boolean onQueryTextSubmit(String query) {
        return p(query);
    }
}
