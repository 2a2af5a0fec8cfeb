/*
 * Routes a message-dialog button press to one of two actions chosen by mode: mode 0 logs and
 * stores "1" under not_now_add_org_info_key, while any other mode calls the fragment's
 * openBindOrgInfo. onClick only casts the dialog and forwards to handleButton, which holds the
 * real switch.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import app.support.AppUtils;

public final class DialogButtonListener implements app.ui.action.ActionClickListener {
    public final int mode;
    public final SettingsFragment owner;

    public DialogButtonListener(SettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void handleButton() {
        switch (mode) {
            case 0:
                Log.d("####", "Clicked Not Now button");
                AppUtils.saveStringPreference("not_now_add_org_info_key", "1");
                return;
            default:
                this.owner.openBindOrgInfo();
                return;
        }
    }

    @Override
    public final void onClick(app.dialog.MessageDialog dialog, View view) {
        // Both cases cast to y8.c0_2, so any other MessageDialog type throws ClassCastException
        // before handleButton runs.
        switch (mode) {
            case 0:
                y8.c0_2 messageDialog = (y8.c0_2) dialog;
                handleButton();
                return;
            default:
                y8.c0_2 messageDialog2 = (y8.c0_2) dialog;
                handleButton();
                return;
        }
    }
}
