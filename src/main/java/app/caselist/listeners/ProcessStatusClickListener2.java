/*
 * Click listener that passes any click, whichever view it came from, to its
 * CaseProcessStatusSelectionLayout as a selection of option 3.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class ProcessStatusClickListener2 implements View.OnClickListener {
    public final CaseProcessStatusSelectionLayout layout;

    public ProcessStatusClickListener2(CaseProcessStatusSelectionLayout caseProcessStatusSelectionLayout) {
        this.layout = caseProcessStatusSelectionLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.layout.onSelectionClicked(3);
    }
}
