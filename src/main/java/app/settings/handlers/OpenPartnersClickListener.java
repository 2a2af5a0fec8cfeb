/*
 * Opens PartnersActivity from the settings page on tap. Rapid repeat taps are ignored, and a tap
 * while that screen is already on top only logs, so no second copy is stacked.
 */
package app.settings.handlers;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.settings.PartnersActivity;

import app.support.AppUtils;

public final class OpenPartnersClickListener implements View.OnClickListener {
    public final SettingsFragment page;

    public OpenPartnersClickListener(SettingsFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // isDuplicateClick filters repeat taps before the on-top check runs.
        final boolean flag = AppUtils.getInstance().isDuplicateClick();

        if (!flag) {
            final boolean appSettings = AppUtils.isActivityOnTop(
                    this.page.n(),
                    PartnersActivity.class);

            if (appSettings) {
                Log.d("####", "SelectPhotoActivity is running.");
            } else {
                final Intent intent = new Intent(
                        this.page.n(),
                        PartnersActivity.class);

                this.page.U(intent);
            }
        }
    }
}
