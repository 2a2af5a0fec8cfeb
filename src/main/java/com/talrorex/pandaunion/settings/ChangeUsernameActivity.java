/*
 * Screen for editing the username. onCreate sets up the navigation bar with its right button
 * hidden, attaches UsernameSubmitListener to submit, and prefills usernameEdit from
 * SessionManager.pendingEmail with a ScreenTextWatcher attached. showError clears isBusy and posts
 * a mode-1 FailureRunnable to the UI thread.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.SessionManager;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.UsernameSubmitListener;
import app.support.AppColors;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

public class ChangeUsernameActivity extends BaseActivity {
	public final static int defaultCode = 0x00;
	public EditText usernameEdit = null;
	/**
	 * Public and assigned in onCreate; this class does not write to it after that.
	 */
	public TextView tipView = null;

	/**
	 * Resets isBusy before posting, so the failure display can run from a background callback.
	 */
	public final void showError(String errMsg) {
		isBusy = false;
		runOnUiThread(new FailureRunnable(this, 1, errMsg));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_username);

		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		if (navigationBar != null) {
			navigationBar.setup(new ActivityClickHandler(this, 9));

			navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
			navigationBar.setBackgroundColor(AppColors.secondaryColor);
			navigationBar.hideView(R.id.right_button);
			navigationBar.setTitle(getString(R.string.change_username));
		}

		Button submitButton = (Button) findViewById(R.id.btn_submit);
		if (submitButton != null) {
			submitButton.setOnClickListener(new UsernameSubmitListener(this));
		}
		tipView = (TextView) findViewById(R.id.tip);
		usernameEdit = (EditText) findViewById(R.id.username_edit);
		if (usernameEdit != null) {
			// The text is set before the watcher is added.
			usernameEdit.setText(SessionManager.getInstance().pendingEmail);
			usernameEdit.addTextChangedListener(new ScreenTextWatcher(10, this));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
