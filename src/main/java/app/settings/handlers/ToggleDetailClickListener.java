/*
 * Routes a tap on the settings page. When page.hasNoCustId() is true it opens the
 * bind-organization info; otherwise it opens the organization screen.
 */
package app.settings.handlers;

import android.view.View;

public final class ToggleDetailClickListener implements View.OnClickListener {
    public final SettingsFragment page;

    public ToggleDetailClickListener(SettingsFragment page) {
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
