/*
 * Restores every case filter to all-selected and reloads the list. The type, status and source
 * layouts select everything and apply it, and the filter button is refreshed. The loaded cases are
 * then cleared, the adapter is notified when present, and loadCases(false) fetches the list again.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final CaseListFragment owner;

    public ResetClickListener(final CaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "clicked reset button.");
        CaseListFragment fragment = owner;
        fragment.caseTypeLayout.selectAll(true);
        fragment.caseTypeLayout.applySelection();
        fragment.caseStatusLayout.setAllSelected(true);
        fragment.caseStatusLayout.applySelection();
        fragment.caseSourceLayout.selectAll(true);
        fragment.caseSourceLayout.applySelection();
        fragment.updateFilterButton();

        fragment.caseItems.clear();
        if(fragment.caseAdapter != null) {
            androidx.recyclerview.widget.RowAdapter adapter = fragment.caseAdapter;
            adapter.d();
        }
        fragment.updateFilterButton();
        fragment.loadCases(false);
    }

}
