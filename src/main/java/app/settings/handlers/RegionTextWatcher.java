/*
 * Calls the change-region activity's updateSubmitButton on every text change in a watched field.
 * The classifier chosen at construction selects a switch case, but every value reaches that call
 * exactly once, with case 0 reaching it by leaving the switch.
 */
package app.settings.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrorex.pandaunion.settings.ChangeRegionActivity;

public final class RegionTextWatcher
implements TextWatcher {
    public final int classifier;
    public final ChangeRegionActivity activity;

    public RegionTextWatcher(ChangeRegionActivity activity, int classifier) {
        this.classifier = classifier;
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example: classifier 1 returns from its own case, 5 returns from default, and 0 runs the
        // call after the switch, so each value triggers exactly one update.
        int kind = this.classifier;
        ChangeRegionActivity changeRegionActivity = this.activity;
        switch (kind) {
            default: {
                changeRegionActivity.updateSubmitButton();
                return;
            }
            case 1: {
                changeRegionActivity.updateSubmitButton();
                return;
            }
            case 0: 
        }
        this.activity.updateSubmitButton();
    }
}
