/*
 * Click handler that asks a CaseTypeSelectionLayout to select type 1. It is the counterpart of the
 * listener that selects type 0.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseTypeSelectionLayout;

public final class CaseTypeOtherClickListener implements View.OnClickListener {

    public final CaseTypeSelectionLayout layout;

    public CaseTypeOtherClickListener(CaseTypeSelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.selectType(1);
    }
}
