/*
 * Click handler that passes choice 2 to a CaseProcessStatusSelectionLayout, whichever view was
 * clicked.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class StatusSelectTwoListener implements View.OnClickListener {
    public final CaseProcessStatusSelectionLayout layout;

    public StatusSelectTwoListener(CaseProcessStatusSelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onSelectionClicked(2);
    }
}
