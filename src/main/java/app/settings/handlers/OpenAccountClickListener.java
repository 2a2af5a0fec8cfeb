/*
 * Starts AccountActivity on tap. It builds the intent from what page.n() returns and hands it to
 * page.U.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.AccountActivity;

public final class OpenAccountClickListener implements View.OnClickListener {
    public final SettingsFragment page;

    public OpenAccountClickListener(SettingsFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(this.page.n(), AccountActivity.class);
        this.page.U(intent);
    }
}
