package app.widget.menu;

import com.talrorex.pandaunion.settings.ChangeRegionActivity;

/**
 * Work posted to the UI thread after a location lookup, chosen by kind. Kind 2 fills the region
 * screen's country, state and city fields with what the lookup found (a null part leaves its
 * field empty) and re-checks the submit button.
 */
public final class DelayedMenuTask implements Runnable {
    public final ChangeRegionActivity activity;
    public final String country;
    public final String state;
    public final String city;
    public final int kind;

    public DelayedMenuTask(ChangeRegionActivity activity, String country, String state, String city, int kind) {
        this.activity = activity;
        this.country = country;
        this.state = state;
        this.city = city;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.hideLoading();
        activity.countryEdit.setText(country == null ? "" : country);
        activity.stateEdit.setText(state == null ? "" : state);
        activity.cityEdit.setText(city == null ? "" : city);
        activity.updateSubmitButton();
    }
}
