/*
 * Forwards every click, whatever view it comes from, to the layout's onSelectionClicked with index
 * 0.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class ProcessStatusClickListener implements View.OnClickListener {
    public final CaseProcessStatusSelectionLayout layout;

    public ProcessStatusClickListener(CaseProcessStatusSelectionLayout caseProcessStatusSelectionLayout) {
        this.layout = caseProcessStatusSelectionLayout;
    }

    @Override
    public void onClick(View view) {
        this.layout.onSelectionClicked(0);
    }
}
