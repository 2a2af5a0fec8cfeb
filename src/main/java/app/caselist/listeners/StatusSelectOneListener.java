/*
 * Click handler that passes choice 1 to a CaseProcessStatusSelectionLayout, whichever view was
 * clicked.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class StatusSelectOneListener implements View.OnClickListener {
    public final CaseProcessStatusSelectionLayout layout;

    public StatusSelectOneListener(CaseProcessStatusSelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onSelectionClicked(1);
    }
}
