/*
 * Forwards every click to the layout's onSelectionClicked with the fixed value 5, whichever view
 * was tapped.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;

public final class StatusSelectionClickListener2 implements View.OnClickListener {
    public final CaseProcessStatusSelectionLayout layout;

    public StatusSelectionClickListener2(CaseProcessStatusSelectionLayout layout) {
        this.layout = layout;
    }

    @Override public void onClick(View v) {
        this.layout.onSelectionClicked(5);
    }
}
