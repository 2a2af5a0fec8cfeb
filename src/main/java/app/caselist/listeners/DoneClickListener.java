/*
 * Confirms the filter drawer: applies the type, status and source selections, closes the drawer
 * and empties the loaded cases. It then notifies the adapter when one exists, refreshes the filter
 * button and reloads the case list through loadCases(false).
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

public final class DoneClickListener implements View.OnClickListener {
    public final CaseListFragment owner;

    public DoneClickListener(final CaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "clicked done button.");
        CaseListFragment fragment = this.owner;
        fragment.caseTypeLayout.applySelection();
        fragment.caseStatusLayout.applySelection();
        fragment.caseSourceLayout.applySelection();
        fragment.drawerLayout.closeDrawers();
        fragment.caseItems.clear();
        // The adapter may not exist yet, so it is only notified when non-null.
        if(fragment.caseAdapter != null) {
            androidx.recyclerview.widget.RowAdapter adapter = fragment.caseAdapter;
            adapter.d();
        }
        fragment.updateFilterButton();
        fragment.loadCases(false);

    }
}
