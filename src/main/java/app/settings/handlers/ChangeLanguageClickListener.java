/*
 * Opens ChangeLanguageActivity when the bound view is clicked, building the intent from the
 * settings fragment's context and starting it through that fragment.
 */
package app.settings.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.ChangeLanguageActivity;

public final class ChangeLanguageClickListener implements View.OnClickListener {
	public final SettingsFragment fragment;

	public ChangeLanguageClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		SettingsFragment f = this.fragment;
		Context context = f.getContext();
		Intent intent = new Intent(context, ChangeLanguageActivity.class);
		f.startActivity(intent);
	}
}
