package l2;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

/**
 * Editor action of a SearchView's text field: the search action submits the query to the query
 * listener even when it is empty (SearchView itself ignores an empty submit).
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;
    public final SearchView.OnQueryTextListener listener;

    public EditorActionListener(SearchView searchView, SearchView.OnQueryTextListener listener) {
        this.searchView = searchView;
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (listener == null) {
            return false;
        }
        CharSequence query = searchView.getQuery();
        listener.onQueryTextSubmit(query == null ? "" : query.toString());
        return true;
    }
}
