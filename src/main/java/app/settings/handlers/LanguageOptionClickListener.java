package app.settings.handlers;

import android.view.View;

import com.talrorex.pandaunion.settings.ChangeLanguageActivity;

/**
 * A language row of ChangeLanguageActivity: option 0 switches to English, option 1 to Simplified
 * Chinese; the switch is saved and applied.
 */
public final class LanguageOptionClickListener implements View.OnClickListener {
    public final ChangeLanguageActivity activity;
    public final int option;

    public LanguageOptionClickListener(ChangeLanguageActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        activity.switchLanguage(option == 0 ? "en" : "zh-Hans", true);
    }
}
