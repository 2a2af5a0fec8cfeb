/*
 * Flips the first option of a FilterMenuView, turning the second off when the first becomes
 * selected, then redraws the ticks and re-sorts the list.
 */
package app.device.ui;

import android.view.View;

public final class OptionToggleClickListener implements View.OnClickListener {

    public final FilterMenuView owner;

    public OptionToggleClickListener(FilterMenuView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // The if tests the flag's new value.
        if (this.owner.firstOptionSelected = !this.owner.firstOptionSelected) {
            this.owner.secondOptionSelected = false;
        }

        this.owner.refreshTickIcons();
        this.owner.activity.applySort();
    }
}
