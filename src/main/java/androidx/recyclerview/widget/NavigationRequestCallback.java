package androidx.recyclerview.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.caselist.ReportSettingActivity;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.login.ForgotPasswordActivity;
import com.talrorex.pandaunion.login.ForgotPasswordForCNActivity;
import com.talrorex.pandaunion.login.ResetPasswordActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.settings.ChangeOrgContactActivity;
import com.talrorex.pandaunion.settings.ChangeOrgEmailActivity;
import com.talrorex.pandaunion.settings.ChangeOrgNameActivity;
import com.talrorex.pandaunion.settings.ChangeOrgPhoneNumberActivity;
import com.talrorex.pandaunion.settings.ChangePasswordActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.AuthorizedDeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.ReportSettingSaverKt;
import app.clinic.model.LicenseInfo;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.DeviceBulkRefreshTask;
import app.device.ui.DeviceDetailsRefresher;
import app.device.ui.DeviceListRefreshTask2;
import app.device.ui.ReceiverViewHolder;
import app.feedback.ShowMessageRunnable;
import app.login.ui.ForgotPasswordResultTask;
import app.login.ui.ForgotPasswordResultTask2;
import app.login.ui.LoginByPhoneFragment;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.login.ui.ResetPasswordResultTask;
import app.settings.handlers.ActionRunnable;
import app.settings.handlers.BindOrgInfoResultTask;
import app.settings.handlers.ChangeRegionRunnable;
import app.settings.handlers.CreditCodeDialogRunnable;
import app.settings.handlers.CreditCodeResultRunnable;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.OrganizationUpdateRunnable;
import app.settings.handlers.VersionCheckRunnable;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.LoginManager;
import app.support.StringCallback;
import app.support.ViewAttachListener;
import kotlinx.coroutines.CoroutineScopeKt;
import app.notification.NotificationFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One callback object for two unrelated jobs, chosen by the interface that is called and the kind
 * given to the constructor with its owner.
 *
 * <p>As a navigation bar callback (ViewAttachListener): onViewDetached is the left (back or
 * cancel) button and calls the screen's onClickBackButton; onViewAttached is the right button.
 * Kinds: 0 add dental issue, 1 case detail, 3 case reply, 5 and 6 diagnosis editing, 10 report
 * preview, 11 report settings, 12 web page, 13 and 14 forgot password, 15 and 16 login, 17 and 18
 * register, 19 reset password, 21 AI assistant, 23 feedback list, 24 help center, 25 training
 * videos, 27 account, 28 organization info, 29 change email (all activities); 2 case list and 20
 * notifications (fragments).
 *
 * <p>As a request callback (StringCallback), for the request its owner sent. A reply counts as a
 * success when "success" is true and "data", if it carries a "code" or "result", says so too. Each
 * kind then does what its owner does when the request cannot be sent (the failure path, with the
 * message the owner preset in pageTitle or its own field) or the matching success step:
 * 1 and 2 forgot password, 3 login code by phone, 4 register code by email, 5 register code by
 * phone, 6 reset password, 7 version check on the main screen, 8 AI answer, 9 version check on the
 * about screen, 10 organization info, 11 organization contact, 13 organization email, 14
 * organization name, 15 organization phone, 16 password, 17 region, 18 username, 19 organization
 * details, 20 unbind email, 21 unbind phone, 22 login, 23 common service hosts, 24 add device, 25
 * data receiver row, 26 device user row, 27 authorized device details, 28 and 29 bulk extension.
 */
public final class NavigationRequestCallback implements StringCallback, ViewAttachListener {
    public final int kind;
    public final Object owner;

    public NavigationRequestCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /* ------------------------------------------------------------------ navigation bar */

    @Override
    public void onViewDetached(View view) {
        switch (kind) {
            case 2:
                // The case list's left icon is the list symbol of the home page; nothing is
                // behind it besides the filter drawer on the right.
                Log.d("####", "onClickLeftButton");
                return;
            case 20:
                // The notifications page is a tab: it has no back button.
                return;
            default:
                ((BaseActivity) owner).onClickBackButton(view);
        }
    }

    @Override
    public void onViewAttached(View view) {
        switch (kind) {
            case 1: {
                // The reply icon opens the reply thread of the case shown.
                CaseDetailActivity activity = (CaseDetailActivity) owner;
                if (!AppUtils.isBlank(activity.caseDataJson)) {
                    Intent intent = new Intent(activity, CaseReplyActivity.class);
                    intent.putExtra("case_data_json_key", activity.caseDataJson);
                    activity.startActivity(intent);
                }
                return;
            }
            case 2: {
                // The filter icon opens the filter drawer at the end side.
                CaseListFragment fragment = (CaseListFragment) owner;
                if (fragment.drawerLayout != null) {
                    fragment.drawerLayout.openDrawer(GravityCompat.END);
                    fragment.drawerOpened = true;
                }
                return;
            }
            case 11: {
                // "Done" saves the report settings (the suspend saver shows its own progress and
                // result) on the main thread.
                ReportSettingActivity activity = (ReportSettingActivity) owner;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> ReportSettingSaverKt.saveReportSettings(activity,
                                (kotlin.coroutines.Continuation) continuation));
                return;
            }
            case 12: {
                // The refresh icon reloads the page.
                WebViewActivity activity = (WebViewActivity) owner;
                if (activity.webView != null) {
                    activity.webView.reload();
                }
                return;
            }
            case 20:
                // The filter icon of the notifications page opens its sender menu.
                ((NotificationFragment) owner).showFilterMenu(view);
                return;
            default:
                // 0 (add dental issue, "Done") and 6 (diagnosis editing, "+") and screens whose
                // right button is hidden go to the screen's own right-button handler.
                ((BaseActivity) owner).onClickRightButton(view);
        }
    }

    /* ------------------------------------------------------------------ request callback */

    @Override
    public void onSuccess(String body) {
        JSONObject json = parse(body);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        boolean ok = isSuccess(json);
        switch (kind) {
            case 1: {
                ForgotPasswordActivity activity = (ForgotPasswordActivity) owner;
                activity.isBusy = false;
                activity.runOnUiThread(ok
                        ? new ForgotPasswordResultTask(activity, message(data, activity.getString(com.talrorex.pandaunion.R.string.success)), 0)
                        : new ForgotPasswordResultTask(activity, activity.pendingUsername, 1));
                return;
            }
            case 2: {
                ForgotPasswordForCNActivity activity = (ForgotPasswordForCNActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    // Mode 0 follows an email account, mode 1 a phone number.
                    int mode = AppUtils.isEmail(activity.regionCode) ? 0 : 1;
                    activity.runOnUiThread(new ForgotPasswordResultTask2(activity,
                            message(data, activity.getString(com.talrorex.pandaunion.R.string.success)), mode));
                } else {
                    activity.runOnUiThread(new ForgotPasswordResultTask2(activity, activity.pendingUsername, 2));
                }
                return;
            }
            case 3: {
                LoginByPhoneFragment fragment = (LoginByPhoneFragment) owner;
                if (ok) {
                    fragment.busy = false;
                    codeSent(fragment.getActivity(), () -> fragment.captchaButton.startCountDown());
                } else {
                    fragment.showError(fragment.pendingPhone);
                }
                return;
            }
            case 4: {
                RegisterByEmailFragment fragment = (RegisterByEmailFragment) owner;
                if (ok) {
                    fragment.sending = false;
                    codeSent(fragment.getActivity(), () -> fragment.captchaButton.startCountDown());
                } else {
                    fragment.showError(fragment.emailText);
                }
                return;
            }
            case 5: {
                RegisterByPhoneFragment fragment = (RegisterByPhoneFragment) owner;
                if (ok) {
                    fragment.submitting = false;
                    codeSent(fragment.getActivity(), () -> fragment.captchaButton.startCountDown());
                } else {
                    fragment.showMessage(fragment.errorMessage);
                }
                return;
            }
            case 6: {
                ResetPasswordActivity activity = (ResetPasswordActivity) owner;
                activity.isBusy = false;
                activity.runOnUiThread(ok
                        ? new ResetPasswordResultTask(activity, message(data, activity.getString(com.talrorex.pandaunion.R.string.success)), 0)
                        : new ResetPasswordResultTask(activity, activity.pageTitle, 1));
                return;
            }
            case 7:
                // The main screen's version check: the update prompt is built by the main screen's
                // own runnable (ActivityRunnable) from the reply's data.
                Log.d("#### onSuccess", String.valueOf(json));
                if (ok && data != null) {
                    Activity main = (Activity) owner;
                    main.runOnUiThread(new androidx.appcompat.widget.ActivityRunnable(main, data));
                }
                return;
            case 8: {
                AIAssistantActivity activity = (AIAssistantActivity) owner;
                activity.hasPendingRequest = false;
                String answer = ok ? answerText(json) : activity.pageTitle;
                // Kind 1 re-enables the input, which the sender disabled.
                activity.runOnUiThread(new ShowMessageRunnable(activity, answer, 1));
                return;
            }
            case 9: {
                AboutActivity activity = (AboutActivity) owner;
                if (ok && data != null) {
                    activity.isBusy = false;
                    activity.configJson = data;
                    activity.runOnUiThread(new VersionCheckRunnable(activity, 0));
                } else {
                    activity.onCacheCleared(activity.pageTitle);
                }
                return;
            }
            case 12: {
                // The organization's credit code was saved: a success dialog closes the screen;
                // otherwise the generic message is shown in the failure dialog.
                ChangeOrgCreditCodeActivity activity = (ChangeOrgCreditCodeActivity) owner;
                activity.isBusy = false;
                activity.runOnUiThread(ok
                        ? new CreditCodeDialogRunnable(activity, 1)
                        : new CreditCodeResultRunnable(activity, activity.pageTitle, 1));
                return;
            }
            case 10: {
                BindOrgInfoActivity activity = (BindOrgInfoActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    activity.runOnUiThread(new BindOrgInfoResultTask(activity, 1));
                } else {
                    String message = activity.pageTitle;
                    activity.runOnUiThread(() -> androidx.appcompat.widget.UiThreadTask.showFailure(activity, message));
                }
                return;
            }
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 20:
            case 21:
            case 24: {
                BaseActivity activity = (BaseActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    succeed(activity);
                } else {
                    fail(activity, activity.pageTitle);
                }
                return;
            }
            case 17: {
                ChangeRegionActivity activity = (ChangeRegionActivity) owner;
                if (ok) {
                    activity.isBusy = false;
                    activity.runOnUiThread(new ChangeRegionRunnable(activity, 3));
                } else {
                    activity.showError(activity.pageTitle);
                }
                return;
            }
            case 19: {
                OrganizationActivity activity = (OrganizationActivity) owner;
                if (ok && data != null) {
                    activity.isBusy = false;
                    activity.orgJson = data;
                    activity.runOnUiThread(new OrganizationUpdateRunnable(activity, 1));
                } else {
                    activity.showError(activity.pageTitle);
                }
                return;
            }
            case 22: {
                LoginManager manager = (LoginManager) owner;
                if (ok) {
                    // The login listener takes result 0 with the whole reply and saves the session.
                    manager.inProgress = false;
                    if (manager.listener != null) {
                        manager.listener.onError(0, body);
                    }
                } else {
                    int code = -100;
                    if (data != null && data.has("code")) {
                        code = data.optInt("code", -100);
                    } else if (json != null && json.has("code")) {
                        code = json.optInt("code", -100);
                    }
                    manager.onRequestResult(code);
                }
                return;
            }
            case 23: {
                ApiUrls urls = (ApiUrls) owner;
                String region = app.callback.ConfigStore.getRegion();
                if (ok && data != null && region != null) {
                    // The hosts are kept per region, where getApiHost reads them.
                    AppUtils.saveString(app.callback.ConfigStore.joinKey("key_apihost_", region), data.toString());
                    if (urls.callback != null) {
                        urls.callback.onLoaded(true);
                    }
                } else {
                    urls.notifyFailure();
                }
                return;
            }
            case 25: {
                ReceiverViewHolder holder = (ReceiverViewHolder) owner;
                if (ok) {
                    holder.requesting = false;
                    holder.activity.runOnUiThread(new ActionRunnable(5, holder));
                } else {
                    holder.reportError(holder.activity.pageTitle);
                }
                return;
            }
            case 26: {
                AddDeviceUserViewHolder holder = (AddDeviceUserViewHolder) owner;
                holder.selected = false;
                holder.activity.runOnUiThread(ok
                        ? new ActionRunnable(7, holder)
                        : new FailureRunnable(holder, 10, holder.activity.pageTitle));
                return;
            }
            case 27: {
                AuthorizedDeviceDetailsActivity activity = (AuthorizedDeviceDetailsActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    ArrayList<LicenseInfo> records = records(data);
                    if (!records.isEmpty()) {
                        activity.deviceInfo = records.get(0);
                    }
                    activity.runOnUiThread(new DeviceDetailsRefresher(activity, 2));
                } else {
                    activity.runOnUiThread(new DeviceDetailsRefresher(activity, 3));
                }
                return;
            }
            case 28: {
                DeviceBulkExtensionActivity activity = (DeviceBulkExtensionActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    ArrayList<LicenseInfo> records = records(data);
                    activity.items.clear();
                    activity.items.addAll(records);
                }
                activity.runOnUiThread(new DeviceListRefreshTask2(activity, 0));
                return;
            }
            case 29: {
                DeviceBulkExtensionFirstStepActivity activity = (DeviceBulkExtensionFirstStepActivity) owner;
                activity.isBusy = false;
                if (ok) {
                    ArrayList<LicenseInfo> records = records(data);
                    activity.devices.clear();
                    activity.devices.addAll(records);
                    activity.runOnUiThread(new DeviceBulkRefreshTask(activity, 0));
                } else {
                    activity.runOnUiThread(new DeviceBulkRefreshTask(activity, 1));
                }
                return;
            }
            default:
        }
    }

    @Override
    public void onFailure(String message) {
        Log.d("#### onFailure", String.valueOf(message));
        // A failed call is a reply that did not succeed.
        onSuccess(null);
    }

    /* ------------------------------------------------------------------ helpers */

    /** Success step of the settings and device screens that change one thing and then close. */
    private void succeed(BaseActivity activity) {
        switch (kind) {
            case 18:
                activity.runOnUiThread(new ActionRunnable(0, activity));
                return;
            case 20:
                activity.runOnUiThread(new ActionRunnable(1, activity));
                return;
            case 21:
                activity.runOnUiThread(new ActionRunnable(2, activity));
                return;
            case 24:
                activity.runOnUiThread(new ActionRunnable(4, activity));
                return;
            default:
                // 11, 13, 14, 15 (organization contact, email, name, phone) and 16 (password): the
                // change is done; the screen closes and the organization page reloads on return.
                activity.runOnUiThread(() -> {
                    activity.hideLoading();
                    activity.finish();
                });
        }
    }

    /** Failure step: the same call the owner makes when its request cannot be sent. */
    private void fail(BaseActivity activity, String message) {
        switch (kind) {
            case 11:
                activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask((ChangeOrgContactActivity) activity, 24, message));
                return;
            case 13:
                activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask((ChangeOrgEmailActivity) activity, 25, message));
                return;
            case 14:
                activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask((ChangeOrgNameActivity) activity, 26, message));
                return;
            case 15:
                activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask((ChangeOrgPhoneNumberActivity) activity, 27, message));
                return;
            case 16:
                ((ChangePasswordActivity) activity).showMessage(message);
                return;
            case 18:
                ((ChangeUsernameActivity) activity).showError(message);
                return;
            case 20:
                activity.runOnUiThread(new FailureRunnable((UnbindEmailActivity) activity, 2, message));
                return;
            case 21:
                activity.runOnUiThread(new FailureRunnable((UnbindPhoneNumberActivity) activity, 3, message));
                return;
            default:
                activity.runOnUiThread(new FailureRunnable((AddDeviceActivity) activity, 6, message));
        }
    }

    static JSONObject parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            Log.d("#### onSuccess", json.toString());
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** success is true, and data, when it carries a code or a result, reports success too. */
    static boolean isSuccess(JSONObject json) {
        if (json == null || !json.optBoolean("success")) {
            return false;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return true;
        }
        if (data.has("code") && data.optInt("code", -1) != 0) {
            return false;
        }
        return !data.has("result") || data.optBoolean("result", true);
    }

    /** The code is on its way: the loading layer comes off the form, so it can be typed, and the count starts. */
    static void codeSent(Activity activity, Runnable startCountDown) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ((BaseActivity) activity).hideLoading();
            startCountDown.run();
        });
    }

    /** The text a reply carries for the user ("message"), or the fallback. */
    static String message(JSONObject data, String fallback) {
        if (data != null && !AppUtils.isBlank(data.optString("message"))) {
            return data.optString("message");
        }
        return fallback;
    }

    /** The assistant's answer: data itself when it is text, else its "content". */
    static String answerText(JSONObject json) {
        Object data = json.opt("data");
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof JSONObject) {
            return ((JSONObject) data).optString("content");
        }
        return "";
    }

    /** The "records" of a paged reply as licences, each with its user fields. */
    static ArrayList<LicenseInfo> records(JSONObject data) {
        ArrayList<LicenseInfo> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.optJSONArray("records");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                LicenseInfo license = new LicenseInfo(object);
                license.setUserInfo(object);
                list.add(license);
            }
        }
        return list;
    }
}
