/*
 * Shows an organization's name, contact, phone, email and credit code as setting rows and
 * refreshes them from the server. onCreate parses the user and org JSON extras, binds each row to
 * its click handler, and hides the credit-code row for regions other than "cn". It sets the bar
 * title alpha to 0, attaches a ScrollAlphaListener, then calls requestOrgInfo and populateItems.
 * requestOrgInfo sends a GET for the customer record, with NavigationRequestCallback as its
 * callback. onRestart requests again, and isBusy stops two requests from overlapping.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.callback.ConfigStore;
import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ScrollAlphaListener;
import app.clinic.model.SessionManager;
import app.settings.handlers.ChangeOrgNameClickListener;
import app.settings.handlers.OrgContactNavigator;
import app.settings.handlers.OrgCreditCodeNavigator;
import app.settings.handlers.OrgEmailNavigator;
import app.settings.handlers.OrgPhoneNavigator;
import app.settings.handlers.OrganizationUpdateRunnable;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

import compat.DrawableLoader;
import compat.ResourceHolder;

public class OrganizationActivity extends BaseActivity {
	public final static int defaultCode = 0x00;
	public SettingItemLayout orgNameItem = null;
	public SettingItemLayout contactItem = null;
	public SettingItemLayout phoneItem = null;
	public SettingItemLayout emailItem = null;
	public SettingItemLayout creditCodeItem = null;

	public ImageView statusImage;

	/**
	 * Null when its extra is blank or malformed; populateItems then fills every row with an empty
	 * string.
	 */
	public JSONObject orgJson = null;
	public JSONObject userJson = null;

	/**
	 * Clears isBusy so requestOrgInfo can run again, then posts the mode-0
	 * OrganizationUpdateRunnable to the UI thread.
	 */
	public final void showError(String errMsg) {
		isBusy = false;
		runOnUiThread(new OrganizationUpdateRunnable(this, 0));
	}

	/**
	 * Each key is read only if present. A blank value is shown as empty and not cached; a
	 * non-blank value is also stored in SessionManager. The mapping is name to cachedName, contact
	 * to cachedEmail, phone to cachedPhone, email to cachedAvatar and creditCode to cachedRegion.
	 * For example, {"name":"Alpha","phone":""} shows "Alpha" and updates cachedName, shows an
	 * empty phone and leaves cachedPhone as it was.
	 */
	public final void populateItems() {
		String name = "";
		String contact = "";
		String phone = "";
		String email = "";
		String creditCode = "";

		if (orgJson != null) {
			String key = null;
			try {
				key = "name";
				if (orgJson.has(key)) {
					name = orgJson.getString(key);
					if (AppUtils.isBlank(name)) name = "";
					else {
						SessionManager.getInstance().cachedName = name;
					}
				}

				key = "contact";
				if (orgJson.has(key)) {
					contact = orgJson.getString(key);
					if (AppUtils.isBlank(contact)) contact = "";
					else {
						SessionManager.getInstance().cachedEmail = contact;
					}
				}

				key = "phone";
				if (orgJson.has(key)) {
					phone = orgJson.getString(key);
					if (AppUtils.isBlank(phone)) phone = "";
					else {
						SessionManager.getInstance().cachedPhone = phone;
					}
				}

				key = "email";
				if (orgJson.has(key)) {
					email = orgJson.getString(key);
					if (AppUtils.isBlank(email)) email = "";
					else {
						SessionManager.getInstance().cachedAvatar = email;
					}
				}

				key = "creditCode";
				if (orgJson.has(key)) {
					creditCode = orgJson.getString(key);
					if (AppUtils.isBlank(creditCode)) creditCode = "";
					else {
						SessionManager.getInstance().cachedRegion = creditCode;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each row is filled only if it was found in the layout, getting its icon, title resource
		// and the value read above.
		if (orgNameItem != null) {
			Object lock = ResourceHolder.lock;
			Drawable icon = DrawableLoader.loadDrawable(this, R.drawable.organization);
			orgNameItem.iconView.setImageDrawable(icon);
			orgNameItem.titleView.setText(getString(R.string.organization));
			orgNameItem.subtitleView.setText(name);
		}

		if (contactItem != null) {
			Object lock = ResourceHolder.lock;
			Drawable icon = DrawableLoader.loadDrawable(this, R.drawable.user3);
			contactItem.iconView.setImageDrawable(icon);
			contactItem.titleView.setText(getString(R.string.contact));
			contactItem.subtitleView.setText(contact);
		}

		if (phoneItem != null) {
			Object lock = ResourceHolder.lock;
			Drawable icon = DrawableLoader.loadDrawable(this, R.drawable.phone);
			phoneItem.iconView.setImageDrawable(icon);
			phoneItem.titleView.setText(getString(R.string.phone_number));
			phoneItem.subtitleView.setText(phone);
		}

		if (emailItem != null) {
			Object lock = ResourceHolder.lock;
			Drawable icon = DrawableLoader.loadDrawable(this, R.drawable.email);
			emailItem.iconView.setImageDrawable(icon);
			emailItem.titleView.setText(getString(R.string.email));
			emailItem.subtitleView.setText(email);
		}

		if (creditCodeItem != null) {
			Object lock = ResourceHolder.lock;
			Drawable icon = DrawableLoader.loadDrawable(this, R.drawable.credit);
			creditCodeItem.iconView.setImageDrawable(icon);
			creditCodeItem.titleView.setText(getString(R.string.credit_code));
			creditCodeItem.subtitleView.setText(creditCode);
		}
	}

	/**
	 * The checks run in this order: no network shows a toast, then a busy flag, a null userJson or
	 * a blank custId each return silently.
	 */
	public final void requestOrgInfo() {
		AppUtils appUtils = AppUtils.getInstance();
		if (!appUtils.isNetworkConnected()) {
			appUtils.showNoInternetToast();
			return;
		}
		if (isBusy) return;

		if (userJson == null) return;
		int clinicId = SessionManager.getInstance().selectedTabIndex;
		String custId = SessionManager.getInstance().lastRegion;
		if (AppUtils.isBlank(custId)) return;

		// Busy state and loading are set only after every check passes, so an early return never
		// leaves isBusy stuck true.
		isBusy = true;
		showLoading();

		ApiUrls appUrl = ApiUrls.getInstance();
		// With custId "42" the query is the customer URL followed by "?custId=42".
		String requestQuery = appUrl.getCustUrl() + "?custId=" + custId;

		// pageTitle carries the generic error text, shown if the request cannot be sent.
		pageTitle = getString(R.string.unexpected_error);

		HttpRequester requester = new HttpRequester();
		boolean requested = requester.get(requestQuery, new NavigationRequestCallback(19, this));
		// A false return means no callback will clear isBusy, so showError resets it here.
		if (!requested) {
			showError(pageTitle);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_organization);

		Intent intent = getIntent();

		String userJsonString = intent.getStringExtra("user_data_json_key");
		if (!AppUtils.isBlank(userJsonString)) {
			try {
				userJson = new JSONObject(userJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String orgJsonString = intent.getStringExtra("org_data_json_key");
		if (!AppUtils.isBlank(orgJsonString)) {
			try {
				orgJson = new JSONObject(orgJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		statusImage = (ImageView) findViewById(R.id.status_image);

		orgNameItem = (SettingItemLayout)findViewById(R.id.item_org_name);
		if (orgNameItem != null) {
			orgNameItem.setOnClickListener(new ChangeOrgNameClickListener(this));
		}

		contactItem = (SettingItemLayout)findViewById(R.id.item_contact);
		if (contactItem != null) {
			contactItem.setOnClickListener(new OrgContactNavigator(this));
		}

		phoneItem = (SettingItemLayout)findViewById(R.id.item_phone_number);
		if (phoneItem != null) {
			phoneItem.setOnClickListener(new OrgPhoneNavigator(this));
		}

		emailItem = (SettingItemLayout)findViewById(R.id.item_email);
		if (emailItem != null) {
			emailItem.setOnClickListener(new OrgEmailNavigator(this));
		}

		creditCodeItem = (SettingItemLayout)findViewById(R.id.item_credit_code);
		// A non-blank region other than "cn", such as "us", hides the credit-code row; a blank
		// region leaves it visible.
		String region = ConfigStore.getRegionCode();
		if (!AppUtils.isBlank(region)) {
			if (!region.equals("cn")) creditCodeItem.setVisibility(View.GONE);
		}
		if (creditCodeItem != null) {
			creditCodeItem.setOnClickListener(new OrgCreditCodeNavigator(this));
		}

		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		if (navigationBar != null) {
			navigationBar.setup(new ActivityClickHandler(this, 11));

			navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
			navigationBar.setBackgroundColor(AppColors.primaryColor);
			navigationBar.hideView(R.id.right_button);
			navigationBar.setTitle(getString(R.string.organization));
			navigationBar.setTitleAlpha(0f);
		}

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setOnScrollChangeListener(new ScrollAlphaListener(this, 2));

		// populateItems fills the rows from the intent's orgJson right away, whatever happens to
		// the request.
		requestOrgInfo();
		populateItems();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning to this screen from another activity fetches the organization data again.
	 */
	@Override
	public final void onRestart() {
		super.onRestart();
		requestOrgInfo();
	}
}
