/*
 * Toggles the first option of a FilterMenuView, redraws its ticks, and asks its activity to update
 * the search hint. Turning this option off leaves the second option as it was.
 */
package app.device.ui;

import android.view.View;

public final class FirstOptionClickListener implements View.OnClickListener {
    public final FilterMenuView filterMenuView;

    public FirstOptionClickListener(FilterMenuView view) {
        this.filterMenuView = view;
    }

    @Override
    public void onClick(View view) {
        FilterMenuView fmv = filterMenuView;
        boolean oldValue = fmv.firstOptionSelected;
        fmv.firstOptionSelected = !oldValue;
        // Selecting this option clears the other one
        if (!oldValue) {
            fmv.secondOptionSelected = false;
        }
        fmv.refreshTickIcons();
        // FilterMenuView does not set activity itself, so it must be assigned before this listener
        // fires.
        fmv.activity.updateSearchHint();
    }
}
