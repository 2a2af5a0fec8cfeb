/*
 * Routes a tap the same way: with no custId it goes to the bind-organization info, and with one it
 * goes to the organization screen.
 */
package app.settings.handlers;

import android.view.View;

public final class ToggleSectionClickListener implements View.OnClickListener {
    public final SettingsFragment page;

    public ToggleSectionClickListener(SettingsFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(final View v) {
        final boolean emptyCustId = this.page.hasNoCustId();

        if (emptyCustId) {
            this.page.openBindOrgInfo();
        } else {
            this.page.openOrganization();
        }
    }
}
