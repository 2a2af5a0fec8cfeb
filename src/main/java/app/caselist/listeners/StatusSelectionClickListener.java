/*
 * Click listener that ignores which view was clicked and always calls onSelectionClicked(4) on the
 * status selection layout it was given.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class StatusSelectionClickListener implements View.OnClickListener {

    public final CaseProcessStatusSelectionLayout selectionLayout;

    public StatusSelectionClickListener(CaseProcessStatusSelectionLayout selectionLayout) {
        this.selectionLayout = selectionLayout;
    }

    @Override
    public void onClick(View v) {
        this.selectionLayout.onSelectionClicked(4);
    }
}
