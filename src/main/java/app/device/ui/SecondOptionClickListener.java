/*
 * Toggles the second option of a FilterMenuView, redraws its ticks, and asks its activity to
 * update the search hint. Turning this option off leaves the first option as it was.
 */
package app.device.ui;

import android.view.View;

public final class SecondOptionClickListener implements View.OnClickListener {
    public final FilterMenuView filterMenuView;

    public SecondOptionClickListener(FilterMenuView view) {
        this.filterMenuView = view;
    }

    @Override
    public void onClick(View view) {
        FilterMenuView fmv = filterMenuView;
        boolean oldValue = fmv.secondOptionSelected;
        fmv.secondOptionSelected = !oldValue;
        // Selecting this option clears the other one
        if (!oldValue) {
            fmv.firstOptionSelected = false;
        }
        fmv.refreshTickIcons();
        // FilterMenuView does not set activity itself, so it must be assigned before this listener
        // fires.
        fmv.activity.updateSearchHint();
    }
}
