/*
 * Click handler that tells a CaseSourceSelectionLayout to select source 2, whatever view was
 * clicked.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseSourceSelectionLayout;

public final class CaseSourceClickListener implements View.OnClickListener {
    public final CaseSourceSelectionLayout layout;

    public CaseSourceClickListener(CaseSourceSelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.selectSource(2);
    }
}
