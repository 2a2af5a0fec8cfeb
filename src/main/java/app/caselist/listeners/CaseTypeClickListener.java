/*
 * Click listener that forwards every click to the held CaseTypeSelectionLayout, always selecting
 * type 2 whichever view was clicked.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseTypeSelectionLayout;

public final class CaseTypeClickListener implements View.OnClickListener {

    public final CaseTypeSelectionLayout layout;

    public CaseTypeClickListener(CaseTypeSelectionLayout layout) {
        this.layout=layout;
    }

    @Override
    public void onClick(View v) {
        layout.selectType(2);
    }
}
