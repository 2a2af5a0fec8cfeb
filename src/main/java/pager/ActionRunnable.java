/*
 * Runs one UI action, picked by caseId_virtual, against target_virtual. Each branch casts
 * target_virtual to the type it expects and reads argument_virtual as a scroll position, adapter
 * index, status choice, login result code or menu index. The branches cover list scrolling,
 * refreshing the case-list adapter, changing a case's status over HTTP, three login completions,
 * device and statistics menus, dialog updates and selector selection. If caseId and target type
 * don't match, run throws ClassCastException, so every constructor call must pair them correctly.
 */
package pager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;
import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.main.MainApplication;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

import app.versioning.ActionHandler;
import app.callback.CallbackDispatcher;
import app.callback.ConfigStore;
import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.CasePreviewCallback;
import app.ui.delegate.DelegateHolder;
import dialogs.DialogWindow;
import errors.LoginErrors;
import app.batch.BatchHolder;
import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.clinic.model.TextValue;
import relays.EventRelay;
import app.support.Analytics;
import app.support.AppUtils;
import app.support.HttpRequester;
import support.LanguageReporter;
import support.LanguageReporters;
import app.support.SignalRManager;
import app.device.ui.DeviceDetailsTask;
import app.common.UrlBuilder;
import widgets.SelectorView;

import org.greenrobot.eventbus.EventBus;

public final class ActionRunnable implements java.lang.Runnable
{

/**
 * Picks the branch in run. Values 0 to 10 have their own cases, and any other value falls to the
 * default SelectorView branch.
 */
public final int caseId_virtual;
/**
 * Its type depends on caseId_virtual. In several branches it is a holder whose target field holds
 * the activity or layout that is acted on.
 */
public final java.lang.Object target_virtual;
/**
 * Its meaning depends on the branch: a scroll position, an adapter index (-1 for the whole list),
 * a status choice, a login result code or a menu item index.
 */
public final int argument_virtual;

/**
 * Mind the parameter order: the first int becomes argument_virtual and the second picks the
 * branch. So new ActionRunnable(3, 1, fragment) updates item 3 of a case-list adapter.
 */
public ActionRunnable (int p0_parent, int p1_caseId_virtual, java.lang.Object p2_target_virtual) {
	super();
	this.caseId_virtual = p1_caseId_virtual;
	this.target_virtual = p2_target_virtual;
	this.argument_virtual = p0_parent;
	return;
}

/**
 * Fixes the branch at 0, so run smooth-scrolls the given RecyclerView to argument_virtual.
 */
public ActionRunnable (int p0_argument_virtual, RecyclerView p1_target_virtual) {
	super();
	this.caseId_virtual = 0;
	this.argument_virtual = p0_argument_virtual;
	this.target_virtual = p1_target_virtual;
	return;
}

@Override
public final void run () {
	switch (this.caseId_virtual) {
	case 0:
		((RecyclerView) this.target_virtual).smoothScrollToPosition(this.argument_virtual);
		break;
	case 1: {
		CaseListFragment fragment = (CaseListFragment) this.target_virtual;
		// The value -1 takes the whole-list path, which also either hides the empty view or shows
		// the no-case message, depending on whether caseItems is empty. Any other value goes to
		// the adapter's e unchanged. Both paths skip the adapter call when caseAdapter is null.
		if (this.argument_virtual == -1) {
			RowAdapter adapter = fragment.caseAdapter;
			if (adapter != null) {
				adapter.d();
			}

			if (!fragment.caseItems.isEmpty()) {
				fragment.hideNoFound();
			} else {
				fragment.showErrorMessage(fragment.q(R.string.no_case_found));
			}
		} else {
			RowAdapter adapter = fragment.caseAdapter;
			if (adapter != null) {
				adapter.e(this.argument_virtual);
			}
		}
		break;
	}
	case 2: {
		DelegateHolder holder = (DelegateHolder) this.target_virtual;
		((CasePreviewLayout) holder.target).statusHelper.b();
		// selection 0 maps to status 1, selection 1 to status 5, anything else is passed through
		int status = 5;
		if (this.argument_virtual == 0) {
			status = 1;
		} else if (this.argument_virtual != 1) {
			status = this.argument_virtual;
		}
		CasePreviewLayout layout = (CasePreviewLayout) holder.target;
		Log.d("####", "change to status: " + status);
		CaseRecord record = layout.caseInfo;
		// Nothing is sent when there is no record or its status already matches. Without network
		// only a toast is shown. While refreshing is set, repeat selections are ignored.
		if (record != null && record.processStatus != status) {
			AppUtils.getInstance();
			if (!AppUtils.isNetworkConnected()) {
				AppUtils.showNoInternetToast();
			} else if (!layout.refreshing) {
				// Suppose status is 5 and the case id is 42. With a non-blank host, the URL is the
				// result of UrlBuilder.concat on host and "/processStatus", followed by
				// "?status=5&id=42". With a blank host, the URL is only "?status=5&id=42".
				String host = ConfigStore.get("casemainhost");
				String url = new StringBuilder().append(AppUtils.isBlank(host) ? ""
					: UrlBuilder.concat(host, "/processStatus")).append("?status=")
					.append(status).append("&id=").append(layout.caseInfo.caseId)
					.toString();
				// refreshing is set before the request. If put2 returns false, hideLoading runs
				// at once.
				layout.refreshing = true;
				layout.context.getString(R.string.unexpected_error);
				HttpRequester httpRequester = new HttpRequester();
				// The callback gets both the layout and the new status, so it can handle the
				// response for this case and status.
				CasePreviewCallback casePreviewCallback = new CasePreviewCallback(layout, status);
				if (!httpRequester.put2(url, null, casePreviewCallback)) {
					layout.hideLoading();
				}
			}
		}
		break;
	}
	case 3: {
		CallbackDispatcher dispatcher = (CallbackDispatcher) this.target_virtual;
		((LoginActivity) dispatcher.target).hideLoading();
		SessionManager.getInstance().getClass();
		// Branch 3 completes a password login on LoginActivity. The loading view is hidden in both
		// outcomes, and a valid token from SessionManager counts as success.
		boolean loggedIn = SessionManager.hasValidToken();
		java.lang.Object target = dispatcher.target;
		if (loggedIn) {
			// The SignalR connection is started here only while the application's isAppReady flag
			// is false.
			if (!((MainApplication) ((LoginActivity) target).getApplicationContext()).isAppReady) {
				SignalRManager.getInstance().connect();
			}

			LanguageReporter reporter = LanguageReporters.DEFAULT;
			Log.d("####", "postCurrentLanguageToServer");
			SessionManager.getInstance().getClass();
			String region = SessionManager.getSelectedRegion();
			String username = ((LoginActivity) target).usernameEdit.getText().toString();
			// The username is stored per region under "login_user_" plus the region, so region
			// "eu" gives the key "login_user_eu". When the region is blank, nothing is stored or
			// sent to Analytics.
			if (!AppUtils.isBlank(region)) {
				AppUtils.putPreference("login_user_" + region, username);
			}
			if (!AppUtils.isBlank(region)) {
				Analytics.setProperty("region", region);
			}

			LoginActivity activity = (LoginActivity) target;
			// REFRESH_MAIN_ACTIVITY is posted before MainActivity starts. CLEAR_TOP together with
			// SINGLE_TOP reuses a MainActivity already in the task instead of stacking a new one,
			// and finish removes the login screen.
			EventBus.getDefault().post(new TextValue("REFRESH_MAIN_ACTIVITY"));
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("from_source_key", "login_activity");
			activity.startActivity(intent);
			activity.finish();
		} else {
			// LoginErrors maps the result code to a string resource. A result of -1 means no
			// mapping, so pageTitle keeps its earlier text. isBusy is cleared before the message
			// is handed to a UiThreadTask run on the UI thread.
			int messageResId = LoginErrors.getMessageResId(this.argument_virtual);
			if (messageResId != -1) {
				LoginActivity activity = (LoginActivity) target;
				activity.pageTitle = activity.getString(messageResId);
			}

			LoginActivity activity = (LoginActivity) target;
			String message = activity.pageTitle;
			activity.isBusy = false;
			activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(activity, 13, message));
		}
		break;
	}
	case 4: {
		BatchHolder holder = (BatchHolder) this.target_virtual;
		((LoginForCNActivity) holder.target).hideSpinnerKeepSpace();
		SessionManager.getInstance().getClass();
		// Branch 4 completes an SMS login on LoginForCNActivity. The success steps match branch 3,
		// except that the username comes from lastUsername, it is stored under "sms_login_user_"
		// plus the region, and navigation goes through gotoMainActivity.
		if (SessionManager.hasValidToken()) {
			if (!((MainApplication) ((LoginForCNActivity) holder.target).getApplicationContext()).isAppReady) {
				SignalRManager.getInstance().connect();
			}

			LanguageReporter reporter = LanguageReporters.DEFAULT;
			Log.d("####", "postCurrentLanguageToServer");
			SessionManager.getInstance().getClass();
			String region = SessionManager.getSelectedRegion();
			String username = ((LoginForCNActivity) holder.target).lastUsername;
			if (!AppUtils.isBlank(region)) {
				AppUtils.putPreference("sms_login_user_" + region, username);
			}
			if (!AppUtils.isBlank(region)) {
				Analytics.setProperty("region", region);
			}

			((LoginForCNActivity) holder.target).gotoMainActivity();
		} else {
			int messageResId;
			// Codes -3 and -1 pick login_failed_desc3. Every other code, 0 included, picks
			// login_failed_desc2, so -2 gives desc2.
			if (this.argument_virtual != -3 &&
					this.argument_virtual != -1) {
				messageResId = R.string.login_failed_desc2;
			} else {
				messageResId = R.string.login_failed_desc3;
			}

			if (messageResId != -1) {
				LoginForCNActivity activity = (LoginForCNActivity) holder.target;
				activity.errorMessage = activity.getString(messageResId);
			}

			LoginForCNActivity activity = (LoginForCNActivity) holder.target;
			activity.showError(activity.errorMessage);
		}
		break;
	}
	case 5: {
		EventRelay relay = (EventRelay) this.target_virtual;
		((LoginForCNActivity) relay.target).hideSpinnerKeepSpace();
		SessionManager.getInstance().getClass();
		// Branch 5 follows the same flow as branch 4 on LoginForCNActivity. The differences: the
		// username is stored under "login_user_" plus the region, and the error text comes from
		// LoginErrors. When that mapping gives -1, the earlier errorMessage is kept.
		boolean loggedIn = SessionManager.hasValidToken();
		java.lang.Object target = relay.target;
		if (loggedIn) {
			if (!((MainApplication) ((LoginForCNActivity) target).getApplicationContext()).isAppReady) {
				SignalRManager.getInstance().connect();
			}

			LanguageReporter reporter = LanguageReporters.DEFAULT;
			Log.d("####", "postCurrentLanguageToServer");
			SessionManager.getInstance().getClass();
			String region = SessionManager.getSelectedRegion();
			String username = ((LoginForCNActivity) target).lastUsername;
			if (!AppUtils.isBlank(region)) {
				AppUtils.putPreference("login_user_" + region, username);
			}
			if (!AppUtils.isBlank(region)) {
				Analytics.setProperty("region", region);
			}

			((LoginForCNActivity) target).gotoMainActivity();
		} else {
			int messageResId = LoginErrors.getMessageResId(this.argument_virtual);
			if (messageResId != -1) {
				LoginForCNActivity activity = (LoginForCNActivity) target;
				activity.errorMessage = activity.getString(messageResId);
			}

			LoginForCNActivity activity = (LoginForCNActivity) target;
			activity.showError(activity.errorMessage);
		}
		break;
	}
	case 6: {
		BatchHolder holder = (BatchHolder) this.target_virtual;
		((DeviceDetailsActivity) holder.target).actionPopup.b();
		DeviceDetailsActivity activity = (DeviceDetailsActivity) holder.target;
		// owners get update/transfer/authorize/unbind, other users only update/authorize
		authorize: {
			// A null deviceInfo counts as a non-owner. Index 0 leaves this test and reaches the
			// shared update path below, which then returns at its null check. Index 2 for owners,
			// and index 1 for others, break out to the authorize path after the labelled block.
			if (activity.deviceInfo != null && activity.deviceInfo.ownerType.equals("owner")) {
				if (this.argument_virtual != 0) {
					if (1 == this.argument_virtual) {
						if (activity.deviceInfo == null) {
							return;
						}
						String message;
						// Every navigation in this branch uses the same pattern. If pending is
						// already set, only a log line is written. Otherwise pending is set, a
						// DeviceDetailsTask with its own code is posted to run 600 ms later, and
						// the target activity is started with the device JSON unless it is already
						// on top. A blank JSON starts nothing but still leaves pending set.
						if (activity.pending) {
							message = "is going to DeviceTransferActivity";
						} else {
							activity.pending = true;
							new Handler().postDelayed(new DeviceDetailsTask(activity, 4), 600L);
							if (!AppUtils.isActivityOnTop(activity, DeviceTransferActivity.class)) {
								String json = activity.deviceInfo.toJson();
								if (!AppUtils.isBlank(json)) {
									Intent intent = new Intent(activity, DeviceTransferActivity.class);
									intent.putExtra("device_data_json_key", json);
									activity.startActivity(intent);
								}
								return;
							}
							message = "DeviceTransferActivity is running.";
						}
						Log.d("####", message);
						return;
					}
					if (2 == this.argument_virtual) {
						break authorize;
					}
					if (3 == this.argument_virtual && activity.deviceInfo != null) {
						String message;
						if (activity.pending) {
							message = "is going to DeviceUnbindActivity";
						} else {
							activity.pending = true;
							new Handler().postDelayed(new DeviceDetailsTask(activity, 6), 600L);
							if (!AppUtils.isActivityOnTop(activity, DeviceUnbindActivity.class)) {
								String json = activity.deviceInfo.toJson();
								if (!AppUtils.isBlank(json)) {
									Intent intent = new Intent(activity, DeviceUnbindActivity.class);
									intent.putExtra("device_data_json_key", json);
									activity.startActivity(intent);
								}
								return;
							}
							message = "DeviceUnbindActivity is running.";
						}
						Log.d("####", message);
					}
					return;
				}
			} else if (this.argument_virtual != 0) {
				if (1 == this.argument_virtual) {
					break authorize;
				}
				return;
			}

			if (activity.deviceInfo == null) {
				return;
			}
			String message;
			if (activity.pending) {
				message = "is going to DeviceUpdateActivity";
			} else {
				activity.pending = true;
				new Handler().postDelayed(new DeviceDetailsTask(activity, 3), 600L);
				if (!AppUtils.isActivityOnTop(activity, DeviceUpdateActivity.class)) {
					String json = activity.deviceInfo.toJson();
					if (!AppUtils.isBlank(json)) {
						Intent intent = new Intent(activity, DeviceUpdateActivity.class);
						intent.putExtra("device_data_json_key", json);
						activity.startActivity(intent);
					}
					return;
				}
				message = "DeviceUpdateActivity is running.";
			}
			Log.d("####", message);
			return;
		}

		if (activity.deviceInfo != null) {
			String message;
			if (activity.pending) {
				message = "is going to DeviceAuthorizeActivity";
			} else {
				activity.pending = true;
				new Handler().postDelayed(new DeviceDetailsTask(activity, 5), 600L);
				if (!AppUtils.isActivityOnTop(activity, DeviceAuthorizeActivity.class)) {
					String json = activity.deviceInfo.toJson();
					if (!AppUtils.isBlank(json)) {
						Intent intent = new Intent(activity, DeviceAuthorizeActivity.class);
						intent.putExtra("device_data_json_key", json);
						activity.startActivity(intent);
					}
					return;
				}
				message = "DeviceAuthorizeActivity is running.";
			}
			Log.d("####", message);
		}
		break;
	}
	case 7: {
		mlkit.vision.CallbackDispatcher relay = (mlkit.vision.CallbackDispatcher) this.target_virtual;
		((DeviceManagementActivity) relay.target).actionMenu.b();
		Context context = (DeviceManagementActivity) relay.target;
		// Branch 7: index 0 opens AddDeviceActivity and index 1 opens
		// DeviceBulkExtensionFirstStepActivity. Either one is skipped on a duplicate click, and
		// only logged if it is already on top. Other indexes do nothing.
		if (this.argument_virtual == 0) {
			if (!AppUtils.getInstance().isDuplicateClick()) {
				if (AppUtils.isActivityOnTop(context, AddDeviceActivity.class)) {
					Log.d("####", "AddDeviceActivity is running.");
				} else {
					context.startActivity(new Intent(context, AddDeviceActivity.class));
				}
			}
		} else if (1 == this.argument_virtual && !AppUtils.getInstance().isDuplicateClick()) {
			if (AppUtils.isActivityOnTop(context, DeviceBulkExtensionFirstStepActivity.class)) {
				Log.d("####", "DeviceBulkExtensionFirstStepActivity is running.");
			} else {
				context.startActivity(new Intent(context, DeviceBulkExtensionFirstStepActivity.class));
			}
		}
		break;
	}
	case 8: {
		ActionHandler handler = (ActionHandler) this.target_virtual;
		((StatisticActivity) handler.target).subscription.b();
		StatisticActivity statisticActivity = (StatisticActivity) handler.target;
		// Case statistics open without the duplicate-click check; data analysis also needs a
		// non-null mPartnerData.
		if (this.argument_virtual == 0) {
			statisticActivity.navigateToCaseStatistic();
		} else if (1 == this.argument_virtual &&
				!AppUtils.getInstance().isDuplicateClick() &&
				statisticActivity.mPartnerData != null) {
			if (AppUtils.isActivityOnTop(statisticActivity, DataAnalysisActivity.class)) {
				Log.d("####", "DataAnalysisActivity is running.");
			} else {
				// The partner data is passed as its toString text under "partner_data_json_key". A
				// blank string starts nothing.
				String json = statisticActivity.mPartnerData.toString();
				if (!AppUtils.isBlank(json)) {
					Intent intent = new Intent(statisticActivity, DataAnalysisActivity.class);
					intent.putExtra("partner_data_json_key", json);
					statisticActivity.startActivity(intent);
				}
			}
		}
		break;
	}
	case 9:
		((DialogWindow) this.target_virtual).update(this.argument_virtual);
		break;
	// Branch 10 smooth-scrolls the picker calendar's p0 to position argument_virtual.
	case 10:
		((com.google.android.material.datepicker.PickerCalendar)
			this.target_virtual).p0.smoothScrollToPosition(this.argument_virtual);
		break;
	default: {
		// The default branch handles every caseId outside 0 to 10 and passes argument_virtual to
		// SelectorView.select.
		SelectorView selectorView = (SelectorView) this.target_virtual;
		int[] states = SelectorView.STATE_SET;
		selectorView.select(this.argument_virtual);
		break;
	}
	}

	return;
}

} // class ActionRunnable
