/*
 * Flips the second option of a FilterMenuView, turning the first off when the second becomes
 * selected, then redraws the ticks and re-sorts the list.
 */
package app.device.ui;

import android.view.View;

public final class SecondaryToggleClickListener implements View.OnClickListener {
    public final FilterMenuView owner;

    public SecondaryToggleClickListener(FilterMenuView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The if tests the flag's new value.
        if (this.owner.secondOptionSelected = !this.owner.secondOptionSelected) {
            this.owner.firstOptionSelected = false;
        }

        this.owner.refreshTickIcons();
        this.owner.activity.applySort();
    }
}
