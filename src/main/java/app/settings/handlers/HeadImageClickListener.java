/*
 * Offers a choice dialog for setting the account avatar when the head image is tapped. It lists a
 * camera option and an album option under the set-avatar title. The selected item is handed to a
 * DelegateHolder built with code 16 and the AccountActivity.
 */
package app.settings.handlers;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AccountActivity;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ChoiceDialog;
import app.ui.delegate.DelegateHolder;
import app.state.ChoiceState;
import app.state.AppState;
import app.styles.ChoiceTextStyle;

public final class HeadImageClickListener implements View.OnClickListener {
	public final AccountActivity activity;

	public HeadImageClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AccountActivity context = this.activity;
		Log.d("####", "clickedHeadImageView");
		AppState.currentState = new ChoiceState();
		// Order is fixed: camera is listed first and album second.
		List<String> options = new ArrayList<String>();
		options.add(context.getString(R.string.camera));
		options.add(context.getString(R.string.album));
		ChoiceDialog dialog = ChoiceDialog
				.show(context.getString(R.string.set_avatar), options);
		ChoiceState state = new ChoiceState();
		dialog.style = state;
		ChoiceTextStyle style = new ChoiceTextStyle(0);
		dialog.setMenuConfig(style);
		dialog.refreshUi();
		DelegateHolder holder = new DelegateHolder(16, context);
		// The listener is set after show and after styling, on the dialog already displayed.
		dialog.itemSelectListener = holder;
	}
}
