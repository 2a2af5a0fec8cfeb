/*
 * Opens a two-button message dialog from the About screen, with the clean string as title and
 * first button, cache_clean_tip as body and cancel as second button. T gets an ActionClickListener
 * built with mode 10 and the activity. The first style object sets d to AppColors.iosRed and b to
 * 16, the second sets only b, and O() is called between the two assignments.
 */
package app.settings.handlers;

import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AboutActivity;

import app.login.ui.ActionClickListener;
import app.support.AppColors;

public final class CacheCleanClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public CacheCleanClickListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        y8.c0_2 dialog = y8.c0_2.T(aboutActivity.getString(R.string.clean), aboutActivity.getString(R.string.cache_clean_tip), aboutActivity.getString(R.string.clean), aboutActivity.getString(R.string.cancel));
        dialog.T = new ActionClickListener(10, aboutActivity);
        j5.e_2 dialogStyle = new j5.e_2();
        dialogStyle.d = AppColors.iosRed;
        dialogStyle.b = 16;
        dialog.R = dialogStyle;
        dialog.O();
        j5.e_2 dialogStyle2 = new j5.e_2();
        dialogStyle2.b = 16;
        dialog.P(dialogStyle2);
    }
}
