/*
 * Click handler that asks a CaseTypeSelectionLayout to select type 0 and ignores which view was
 * clicked; its counterpart selects type 1.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseTypeSelectionLayout;

public final class CaseTypeAllClickListener implements View.OnClickListener {
    public final CaseTypeSelectionLayout layout;

    public CaseTypeAllClickListener(CaseTypeSelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.selectType(0);
    }
}
