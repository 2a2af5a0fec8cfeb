/*
 * Lets the user edit a country, state and city, and when the session holds none of the three,
 * tries to fill them from the device location. onCreate reads the user JSON extra and wires the
 * navigation bar, submit button and one text watcher per field. It then either copies the stored
 * SessionManager values into the fields or calls startLocating. startLocating shows loading,
 * creates the FusedLocationClient and calls fetchLocation, which either asks for fine-location
 * permission or runs a current-location task. The permission reply reaches
 * onRequestPermissionsResult, which posts a ChangeRegionRunnable whose mode depends on the grant.
 */
package com.talrorex.pandaunion.settings;

import location.ConfigHolder;
import location.FusedLocationClient;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.SessionManager;
import app.dispatch.RequestBuilder;
import app.settings.handlers.ChangeRegionRunnable;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.RegionSubmitClickListener;
import app.settings.handlers.RegionTextWatcher;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.delegate.DelegateHolder;
import app.versioning.ActionHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.gms.internal.measurement.CurrentLocationCall;

import tasks.FailureListener;
import tasks.LifecycleHelper;
import tasks.MainExecutor;
import tasks.LocationListener;
import tasks.TaskImpl;
import tasks.TaskListener;
import tasks.ThreadExecutors;

import queue.ListenerQueue;

import mlkit.vision.CallbackDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import compat.ResourceHolder;

import java.util.concurrent.Executor;

public class ChangeRegionActivity extends BaseActivity {
	public final static int defaultCode = 0x00;
	public EditText countryEdit = null;
	public EditText stateEdit = null;
	public EditText cityEdit = null;
	public Button submitButton = null;
	/**
	 * Set by startLocating so that repeated calls return at once while it stays true.
	 */
	public boolean locating = false;

	/**
	 * Stays null when the intent extra is blank or cannot be parsed.
	 */
	public JSONObject userDataJson = null;

	/**
	 * Enables submit only when at least one field differs from its stored session value and not
	 * all three fields are blank. With stored "US", "", "": fields "US", "", "" change nothing, so
	 * the button is disabled. Fields "", "", "" are changed but all blank, so it is also disabled.
	 * Fields "US", "CA", "" enable it.
	 */
	public final void updateSubmitButton() {
		String countryString = countryEdit.getText().toString();
		if (countryString == null) countryString = "";
		String stateString = stateEdit.getText().toString();
		if (stateString == null) stateString = "";
		String cityString = cityEdit.getText().toString();
		if (cityString == null) cityString = "";

		// A null stored value counts as changed, because equals(null) is false.
		boolean isCountryChanged = !countryString.equals(SessionManager.getInstance().caseFilterSource);
		boolean isStateChanged = !stateString.equals(SessionManager.getInstance().notNowAddOrgInfo);
		boolean isCityChanged = !cityString.equals(SessionManager.getInstance().lastContactInfo);

		if (!isCountryChanged && !isStateChanged && !isCityChanged) {
			submitButton.setEnabled(false);
		} else {
			if (AppUtils.isBlank(countryString) && AppUtils.isBlank(stateString) && AppUtils.isBlank(cityString)) {
				submitButton.setEnabled(false);
			} else {
				submitButton.setEnabled(true);
			}
		}
	}

	/**
	 * Created in startLocating; while it is null, the granted branch of fetchLocation does
	 * nothing.
	 */
	public FusedLocationClient locationClient;
	public final void startLocating() {
		if (locating) return;
		locating = true;
		Handler handler = new Handler();
		// The no-argument Handler posts to the current thread's looper, and the mode-2 runnable
		// runs 3000 ms later. It is posted before the isBusy check, so it is scheduled even when
		// no location request starts.
		handler.postDelayed(new ChangeRegionRunnable(this, 2), 3000);

		// If another request is running, the method stops here, and locating stays true.
		if (isBusy) return;
		isBusy = true;
		showLoading();

		Object api = ConfigHolder.api;
		locationClient = new FusedLocationClient(this);
		fetchLocation();
	}

	/**
	 * Clears isBusy so a later request can start, and posts the mode-0 FailureRunnable with the
	 * message to the UI thread, so this can be called from any thread.
	 */
	public final void showError(String errMsg) {
		isBusy = false;
		runOnUiThread(new FailureRunnable(this, 0, errMsg));
	}

	public final void fetchLocation() {
		// Without the permission, no location request is made. The prompt uses request code 301,
		// the only code onRequestPermissionsResult acts on.
		if (ResourceHolder.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// 请求权限
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 301);
		} else if (locationClient != null) {
			RequestBuilder builder = new RequestBuilder();
			builder.call = new CurrentLocationCall(1, locationClient);
			// The request wraps a CurrentLocationCall on this client and is executed right away,
			// so its listeners are added to a task that is already running.
			TaskImpl task = locationClient.execute(0, builder.build());

			ActionHandler failureHandler = new ActionHandler(18, this);
			MainExecutor executor = ThreadExecutors.mainThread;
			// The same steps repeat for each of the three listeners: add to the task's queue,
			// track with LifecycleHelper for this activity, then call dispatchIfComplete. All
			// three run on the main-thread executor.
			TaskListener failureListener = new TaskListener((Executor) executor, (FailureListener) failureHandler);
			ListenerQueue listeners = task.listeners;
			listeners.add(failureListener);
			LifecycleHelper.of(this).track(failureListener);
			task.dispatchIfComplete();

			DelegateHolder successHandler = new DelegateHolder(18, this);
			TaskListener successListener = new TaskListener(executor, successHandler);
			listeners.add(successListener);
			LifecycleHelper.of(this).track(successListener);
			task.dispatchIfComplete();

			CallbackDispatcher locationHandler = new CallbackDispatcher(17, this);
			TaskListener locationListener = new TaskListener((Executor) executor, (LocationListener) locationHandler);
			listeners.add(locationListener);
			LifecycleHelper.of(this).track(locationListener);
			task.dispatchIfComplete();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_region);

		Intent intent = getIntent();
		// A blank extra, or a JSONException from parsing, leaves userDataJson null with nothing
		// reported.
		String userJsonString = intent.getStringExtra("user_data_json_key");
		if (!AppUtils.isBlank(userJsonString)) {
			try {
				userDataJson = new JSONObject(userJsonString);
			} catch (JSONException e) {
			}
		}

		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
		if (navigationBar != null) {
			navigationBar.setup(new ActivityClickHandler(this, 8));

			navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
			navigationBar.setRightIcon(this, R.drawable.refresh, Color.BLACK);
			navigationBar.setBackgroundColor(AppColors.primaryColor);
			navigationBar.setTitle(getString(R.string.change_region));
		}

		submitButton = (Button) findViewById(R.id.btn_submit);
		if (submitButton != null) {
			submitButton.setOnClickListener(new RegionSubmitClickListener(this));
		}
		// Submit starts disabled until updateSubmitButton enables it.
		submitButton.setEnabled(false);
		TextView tipView = (TextView) findViewById(R.id.tip);

		countryEdit = (EditText) findViewById(R.id.country_edit);
		// The watcher indices 0, 1 and 2 match country, state and city in that order.
		countryEdit.addTextChangedListener(new RegionTextWatcher(this, 0));

		stateEdit = (EditText) findViewById(R.id.state_edit);
		stateEdit.addTextChangedListener(new RegionTextWatcher(this, 1));

		cityEdit = (EditText) findViewById(R.id.city_edit);
		cityEdit.addTextChangedListener(new RegionTextWatcher(this, 2));

		// Locating happens only when all three stored values are blank; if any one is set, the
		// stored values prefill the fields instead.
		if (AppUtils.isBlank(SessionManager.getInstance().caseFilterSource)
				&& AppUtils.isBlank(SessionManager.getInstance().notNowAddOrgInfo)
				&& AppUtils.isBlank(SessionManager.getInstance().lastContactInfo)) {
			startLocating();
		} else {
			countryEdit.setText(SessionManager.getInstance().caseFilterSource);
			stateEdit.setText(SessionManager.getInstance().notNowAddOrgInfo);
			cityEdit.setText(SessionManager.getInstance().lastContactInfo);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(
			int requestCode, String[] permission, int[] paramArrayOfInt) {
		super.onRequestPermissionsResult(requestCode, permission, paramArrayOfInt);

		// Only the first grant result is read. An empty results array, as when the prompt is
		// cancelled, counts as denied.
		boolean hasPermission = false;
		if (requestCode == 301) {
			if (paramArrayOfInt.length > 0) {
				int result = paramArrayOfInt[0];
				if (result == getPackageManager().PERMISSION_GRANTED) {
					hasPermission = true;
				}
			}

			// A grant posts the mode-0 runnable and a denial the mode-1 runnable, both on the UI
			// thread. Other request codes fall through untouched.
			if (hasPermission) {
				ChangeRegionRunnable regionRunnable = new ChangeRegionRunnable(this, 0);
				runOnUiThread(regionRunnable);
			} else {
				ChangeRegionRunnable regionRunnable = new ChangeRegionRunnable(this, 1);
				runOnUiThread(regionRunnable);
			}
		}
	}
}
