/*
 * Shows an account-deletion agreement page in a WebView, with an agree checkbox and a delete
 * button. onCreate configures the bar, turns on JavaScript, DOM storage and file and content
 * access, installs LoggingWebViewClient, and loads a bundled asset page chosen by locale. It then
 * hands the delete click to ClickDispatcher2. agreeCheckBox is kept as a public field so code
 * outside onCreate can read its state.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ClickDispatcher2;
import app.settings.handlers.LoggingWebViewClient;
import app.support.AppColors;
import app.support.LocaleUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

public final class DeleteAccountActivity extends BaseActivity {
	public final static int defaultCode = 0x00;
	public WebView webView;

	public CheckBox agreeCheckBox;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_account);

		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		if (navigationBar != null) {
			navigationBar.setup(new ActivityClickHandler(this, 10));

			navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
			navigationBar.setBackgroundColor(AppColors.secondaryColor);
			navigationBar.setTitle(getString(R.string.delete_account));
			navigationBar.hideView(R.id.right_button);
		}

		View findViewById = findViewById(R.id.webview);
		this.webView = (WebView) findViewById;

		WebSettings settings = this.webView.getSettings();
		// These settings are applied before loadUrl, so they are in force for the first page load.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);

		WebView webView1 = this.webView;
		webView1.setWebViewClient(new LoggingWebViewClient());
		String s = (LocaleUtils.isSimplifiedChinese() ? "file:///android_asset/www/deleteaccountagreement.html" : "file:///android_asset/www/deleteaccountagreement_en.html");
		webView1 = this.webView;
		webView1.loadUrl(s);
		View findViewById2 = findViewById(R.id.checkBox);
		this.agreeCheckBox = (CheckBox) findViewById2;
		// The click goes to ClickDispatcher2 in mode 19, which receives this activity.
		View findViewById3 = findViewById(R.id.btn_delete);
		((Button) findViewById3).setOnClickListener(new ClickDispatcher2(19, this));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
