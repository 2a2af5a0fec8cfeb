/*
 * Routes callbacks from many listener interfaces through one class. Each instance holds an integer
 * kind and a target object, and each callback casts target to the type that kind implies before
 * acting on it. The callbacks cover menu and choice-dialog picks, search text edits and submits,
 * permission results, login responses, network responses for deferred deep links, popup submenu
 * hover, and accessibility or swipe-dismiss actions. Most switches end in a default branch, so a
 * kind with no case of its own gets the default cast and throws ClassCastException if target is
 * another type. The dispatcher's fields are final; every state change happens on the target.
 */
package app.callback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SearchCloseListener;
import androidx.appcompat.widget.SearchQueryListener;
import androidx.appcompat.widget.ActionMenuItemClickListener;
import androidx.appcompat.widget.MenuHoverListener;
import androidx.appcompat.widget.ToolbarItemClickListener;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import c5.MeasurementHelper;
import c5.MeasurementService;
import c5.MeasurementStore;
import c5.UploadResponseHandler;

import app.feedback.ChatMessageViewHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.DeepLinkFlagGroup;
import com.google.android.gms.internal.measurement.EventListenerWrapper;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.internal.measurement.ListenerRegistrationTask;
import com.google.android.material.behavior.SwipeDismissBehavior;

import app.support.Analytics;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ErrorListener;
import app.support.HttpRequester;
import common.SimpleCallback;

import app.device.ui.DeviceAuthorizeCallback;
import app.device.ui.DeviceAuthorizeUiTask;
import app.device.ui.DeviceTransferCallback;
import app.device.ui.DeviceTransferRunnable;

import errors.LoginErrors;

import app.callback.ToolbarMenuTarget;

import app.versioning.ActionHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.SessionManager;

import tasks.DelayedTask;
import tasks.ItemClickTask;

import app.zendenor.DeviceCaseDataFragment;

import y4.CompletedTasks;
import y4.ProfileInstallLog;

/**
 * Callback dispatcher that implements several listener interfaces at once.
 * Each instance is bound to a target object, and the {@code kind} field selects
 * which handling a callback gets.
 */
public final class CallbackDispatcher implements MenuHoverListener, ToolbarItemClickListener, ActionMenuItemClickListener, androidx.appcompat.widget.q, o1.ProfileInstallCallback, j0.AccessibilityCommand,
        a9.ItemPickListener, ErrorListener, y9.f_2, l2.PermissionResultListener, f5.OnFailureListener, SimpleCallback, SearchQueryListener, SearchCloseListener, com.tool.monthpicker.MonthPickerCancelListener,
        f5.SuccessContinuation, c5.NetworkRequestListener, app.menu.MenuItemListener {

    /**
     * Selects the branch in each switch. The cases here are 1, 8, 9, 11, 12, 14, 15, 16, 18 and
     * 27; the default branches handle every other value.
     */
    public final int kind;
    /**
     * Its runtime type is not checked when the object is built. It is cast only when a callback
     * runs, so a wrong pairing fails at that point.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Required by one of the implemented interfaces; it does nothing.
     */
    @Override
    public final void a() {
    }

    /**
     * Turns the row picked in a bottom menu into an action on the target activity. The result is
     * false in every branch. Kind 9 and the default kind share one camera/album layout; kind 14
     * uses a layout that depends on whether the phone is verified.
     */
    public final boolean handleMenuItem(int position) {
        switch (kind) {
            case 9: {
                CaseDataFragment.logWithNumber("Clicked menu item: ", position, "####");
                CaseReplyActivity replyActivity = (CaseReplyActivity) target;
                // Row 0 opens the camera only when the permission check returns true. If it
                // returns false, this method does nothing more.
                if (position == 0) {
                    if (replyActivity.checkCameraPermission()) {
                        replyActivity.openCamera();
                    }
                } else if (position == 1) {
                    Analytics.logEvent("case_reply_clicked_album_btn", null);
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    // Request code 1 is how the activity's onActivityResult recognises the picked
                    // image.
                    replyActivity.startActivityForResult(intent, 1);
                }
                return false;
            }
            case 14: {
                CaseDataFragment.logWithNumber("Clicked menu item: ", position, "####");
                AccountActivity accountActivity = (AccountActivity) target;
                // The row layout depends on verification. A verified account has two rows: 0
                // changes the number and 1 unbinds it. An unverified account has three rows: 0
                // verifies, 1 changes and 2 unbinds. For example, position 1 opens
                // UnbindPhoneNumberActivity when verified and ChangePhoneNumberActivity when not.
                if (accountActivity.phoneVerified) {
                    if (position == 0) {
                        accountActivity.startActivity(new Intent(accountActivity, ChangePhoneNumberActivity.class));
                    } else if (position == 1) {
                        accountActivity.startActivity(new Intent(accountActivity, UnbindPhoneNumberActivity.class));
                    }
                } else if (position == 0) {
                    accountActivity.startActivity(new Intent(accountActivity, VerifyPhoneNumberActivity.class));
                } else if (position == 1) {
                    accountActivity.startActivity(new Intent(accountActivity, ChangePhoneNumberActivity.class));
                } else if (position == 2) {
                    accountActivity.startActivity(new Intent(accountActivity, UnbindPhoneNumberActivity.class));
                }
                return false;
            }
            default: {
                CaseDataFragment.logWithNumber("Clicked menu item: ", position, "####");
                NewDSDActivity dsdActivity = (NewDSDActivity) target;
                if (position == 0) {
                    if (dsdActivity.checkCameraPermission()) {
                        dsdActivity.openCamera();
                    }
                } else if (position == 1) {
                    Analytics.logEvent("dsd_clicked_album_btn", null);
                    // NewDSDActivity records pendingAction 20 before launching the picker. The
                    // kind 9 branch sets no such field.
                    dsdActivity.pendingAction = 20;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    dsdActivity.startActivityForResult(intent, 1);
                }
                return false;
            }
        }
    }

    @Override
    public final boolean c(View view) {
        // Performs an accessibility-style action on a view. Kind 8 pages a ViewPager2 back by one.
        // Every other kind dismisses the view through a SwipeDismissBehavior.
        switch (kind) {
            case 8: {
                ViewPager2 viewPager2 = (ViewPager2) view;
                pager.PagerAccessibilityHelper provider = (pager.PagerAccessibilityHelper) target;
                // The target index comes from the view passed in, but the page change is applied
                // to the helper's own viewPager. The method returns true even when user input is
                // disabled and nothing moves.
                int previousItem = viewPager2.getCurrentItem() - 1;
                ViewPager2 vp = provider.viewPager;
                if (vp.isUserInputEnabled()) {
                    vp.setCurrentItem(previousItem, true);
                }
                return true;
            }
            default: {
                boolean result = false;
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
                // If the behavior refuses the view, nothing is moved and the method returns false.
                if (behavior.canSwipeDismissView(view)) {
                    boolean isRtl = view.getLayoutDirection() == 1;
                    // The direction is read from a package-private field. If the field is missing,
                    // readHiddenField throws IllegalStateException.
                    int swipeDir = (Integer) readHiddenField(behavior, SwipeDismissBehavior.class, "swipeDirection");
                    // Slide the view out to the side it is swiped towards
                    boolean towardsStart = swipeDir == 0 && isRtl || swipeDir == 1 && !isRtl;
                    // Example: with width 300, a start-ward slide offsets the view by -300,
                    // otherwise by +300. Direction 0 in RTL or direction 1 in LTR counts as
                    // start-ward.
                    int width = view.getWidth();
                    view.offsetLeftAndRight(towardsStart ? -width : width);
                    // Moving the view alone would leave it visible at its new offset; alpha 0
                    // hides it.
                    view.setAlpha(0.0F);
                    Object dismissListener = readHiddenField(behavior, SwipeDismissBehavior.class, "listener");
                    // With no listener set, the view is still moved and hidden and the method
                    // still returns true.
                    if (dismissListener != null) {
                        ((SwipeDismissBehavior.OnDismissListener) dismissListener).onDismiss(view);
                    }
                    result = true;
                }
                return result;
            }
        }
    }

    @Override
    public final void d(String url, int status, Throwable throwable, byte[] data, Map map) {
        switch (kind) {
            case 27: {
                MeasurementService service = (MeasurementService) target;
                c5.MeasurementConfig config = service.s;
                // Only 200, 204 and 304 count as success, and only when no throwable came back.
                // Example: status 500 or a 200 with an exception is logged and ends the call.
                boolean isSuccess = (status == 200 || status == 204 || status == 304) && throwable == null;
                c5.MeasurementLog logger = service.u;
                if (!isSuccess) {
                    MeasurementService.i(logger);
                    logger.u.a(status, throwable,
                            "Network Request for Deferred Deep Link failed. response, exception");
                    return;
                }
                MeasurementStore state = service.t;
                MeasurementService.h(state);
                // This flag on the store is set before the body is examined. An empty body, a
                // parse failure or a failed validation therefore still leaves it set.
                state.G.a(true);
                if (data == null || data.length == 0) {
                    MeasurementService.i(logger);
                    logger.y.b("Deferred Deep Link response empty.");
                    return;
                }
                // Decodes the bytes with the platform default charset.
                String responseStr = new String(data);
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // A missing or empty "deeplink" key yields "", which stops processing with a
                    // log line.
                    String deepLink = json.optString("deeplink", "");
                    if (TextUtils.isEmpty(deepLink)) {
                        MeasurementService.i(logger);
                        logger.y.b("Deferred Deep Link is empty.");
                        return;
                    }
                    String gclid = json.optString("gclid", "");
                    String gbraid = json.optString("gbraid", "");
                    String gadSource = json.optString("gad_source", "");
                    // A missing timestamp defaults to 0.0. A 0 timestamp adds no click_timestamp
                    // but is still written to preferences below.
                    double timestamp = json.optDouble("timestamp", 0.0);
                    Bundle bundle = new Bundle();
                    DeepLinkFlagGroup.a();
                    c5.MeasurementFlag ddpFlag = c5.MeasurementFlags.ENHANCED_DEFERRED_DEEP_LINK;
                    // The flag chooses between two paths. Both validate the same link. Only the
                    // enhanced path copies gbraid, gad_source and click_timestamp into the bundle,
                    // and the two paths write different failure log text.
                    boolean ddpEnabled = config.isEnabled(null, ddpFlag);

                    MeasurementHelper validator = service.x;
                    if (ddpEnabled) {
                        MeasurementService.h(validator);
                        if (!validator.isValidDeepLink(deepLink)) {
                            MeasurementService.i(logger);
                            logger.u.d("Deferred Deep Link validation failed. gclid, gbraid, deep link",
                                    gclid, gbraid, deepLink);
                            return;
                        }
                        if (!TextUtils.isEmpty(gbraid)) {
                            bundle.putString("gbraid", gbraid);
                        }
                        if (!TextUtils.isEmpty(gadSource)) {
                            bundle.putString("gad_source", gadSource);
                        }
                        // Truncates toward zero, for example 12.7 becomes 12. A value below 1
                        // becomes 0 or less and is left out of the bundle.
                        long longTs = Double.valueOf(timestamp).longValue();
                        if (longTs > 0L) {
                            bundle.putLong("click_timestamp", longTs);
                        }
                    } else {
                        MeasurementService.h(validator);
                        if (!validator.isValidDeepLink(deepLink)) {
                            MeasurementService.i(logger);
                            logger.u.a(gclid, deepLink, "Deferred Deep Link validation failed. gclid, deep link");
                            return;
                        }
                    }

                    DeepLinkFlagGroup.a();
                    config.isEnabled(null, ddpFlag);
                    // gclid is put even when it is empty. "_cis" set to "ddp" tags the event, and
                    // the bundle is logged with origin "auto" and name "_cmp".
                    bundle.putString("gclid", gclid);
                    bundle.putString("_cis", "ddp");
                    service.B.logEvent("auto", "_cmp", bundle);

                    MeasurementService.h(validator);
                    if (!TextUtils.isEmpty(deepLink)) {
                        boolean persisted;
                        try {
                            // Preference mode 0 is private. Keys "deeplink" and "timestamp" are
                            // what a later reader of this preference file would look up.
                            SharedPreferences.Editor editor = validator.a()
                                    .getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
                                    .edit();
                            editor.putString("deeplink", deepLink);
                            // Stores the double as its raw bit pattern in a long, so
                            // Double.longBitsToDouble restores it exactly.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                            // commit() writes synchronously and reports success, so the broadcast
                            // is sent only after the values are on disk.
                            persisted = editor.commit();
                        } catch (RuntimeException ex) {
                            validator.e().r.c("Failed to persist Deferred Deep Link. exception", ex);
                            persisted = false;
                        }
                        if (persisted) {
                            Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                            validator.a().sendBroadcast(intent);
                        }
                    }
                } catch (JSONException parseEx) {
                    MeasurementService.i(logger);
                    logger.r.c("Failed to parse the Deferred Deep Link response. exception", parseEx);
                }
                return;
            }
            default:
                ((UploadResponseHandler) target).u(url, status, throwable, data, map);
        }
    }

    @Override
    public final void e(i.o_2 parentMenu, i.q menuItem) {
        i.i_2 popup = (i.i_2) target;
        // A null token removes all callbacks and messages, including tasks scheduled for other
        // menus.
        popup.s.removeCallbacksAndMessages(null);
        int count = popup.u.size();
        int foundIndex = -1;
        for (int index = 0; index < count; index++) {
            if (parentMenu == ((i.h_2) popup.u.get(index)).b) {
                foundIndex = index;
                break;
            }
        }
        // If parentMenu is not in the list, nothing is scheduled.
        if (foundIndex == -1) {
            return;
        }
        int nextIndex = foundIndex + 1;
        i.h_2 nextInfo = nextIndex < popup.u.size() ? (i.h_2) popup.u.get(nextIndex) : null;
        i.g_2 task = new i.g_2(this, nextInfo, menuItem, parentMenu, 0);
        long delay = SystemClock.uptimeMillis() + 200L;
        // Posting with parentMenu as the token lets j() cancel exactly this task when the pointer
        // leaves that menu.
        popup.s.postAtTime(task, parentMenu, delay);
    }

    @Override
    public final void f() {
        // Only writes a diagnostic log line.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onItemPicked(CharSequence item, y8.n_2 dialog, int index) {
        // The picked text and dialog are ignored; only the index matters.
        handleMenuItem(index);
    }

    /** The same for the app's choice dialog: the picked index goes to handleMenuItem. */
    @Override
    public final void onMenuItemClick(CharSequence item, app.dialog.ChoiceDialog dialog, int index) {
        handleMenuItem(index);
    }

    @Override
    public final void h(int result, Object data) {
        // The result goes to ProfileInstallLog.callback before the receiver's result code is set.
        ProfileInstallLog.callback.h(result, data);
        ((ProfileInstallReceiver) target).setResultCode(result);
    }

    @Override
    public final void i(int index, Object item) {
        // item must be an app.ui.widgets.ActionMenuItem or the cast throws.
        handleItemClick(index, (app.ui.widgets.ActionMenuItem) item);
    }

    @Override
    public final void j(i.o_2 menu, MenuItem item) {
        ((i.i_2) target).s.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void k(String query) {
        switch (kind) {
            case 16: {
                CaseDataFragment.logWithText("onQueryTextChange: ", query, "####");
                PartnersActivity activity = (PartnersActivity) target;
                activity.keyword = query;
                // Non-blank text only updates keyword. A blank box triggers loadPartners(false) at
                // once, with no submit needed.
                if (AppUtils.isBlank(query)) {
                    activity.loadPartners(false);
                }
                return;
            }
            case 18: {
                CaseDataFragment.logWithText("onQueryTextChange: ", query, "####");
                ((DeviceAuthorizeActivity) target).customDate = query.trim();
                return;
            }
            default: {
                CaseDataFragment.logWithText("onQueryTextChange: ", query, "####");
                ((DeviceTransferActivity) target).keyword = query.trim();
            }
        }
    }

    @Override
    public final void onError(int res, String message) {
        if (kind == 12) {
            // Kind 12 is LoginForCNActivity's login; EventRelay finishes it for that screen.
            new relays.EventRelay(12, target).onError(res, message);
            return;
        }
        LoginActivity activity = (LoginActivity) target;
        // Cleared at the start so that every exit, including a JSON failure, leaves the activity
        // not busy.
        activity.isBusy = false;
        // Only result 0 with a non-blank body is parsed. When saveLogin returns 0, onLoggedIn runs
        // and the success task is posted to the UI thread. Any other outcome falls through to the
        // error display.
        if (res == 0 && !AppUtils.isBlank(message)) {
            try {
                JSONObject object = new JSONObject(message);
                int loginResult = SessionManager.getInstance().saveLogin(object);
                if (loginResult == 0) {
                    AppUtils.getInstance().onLoggedIn();
                    activity.runOnUiThread(new pager.ActionRunnable(loginResult, 3, this));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A value of -1 means res has no mapped message. pageTitle then keeps whatever text it
        // already held.
        int messageRes = LoginErrors.getMessageResId(res);
        if (messageRes != -1) {
            activity.pageTitle = activity.getString(messageRes);
        }
        String errorText = activity.pageTitle;
        activity.isBusy = false;
        // Shows the error text through a UI-thread task with code 13.
        activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(activity, 13, errorText));
    }

    /**
     * Handles a pick from an action menu. Kind 11 sets the welcome screen's region. The default
     * kind passes the index to the device case fragment's request and schedules the follow-up 100
     * ms later.
     */
    public final void handleItemClick(int index, app.ui.widgets.ActionMenuItem item) {
        switch (kind) {
            case 11: {
                WelcomeActivity activity = (WelcomeActivity) target;
                activity.regionMenu.e(index);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the UI thread.
                new Handler().postDelayed(new DelayedTask(20, this), 100L);
                String region;
                // Index to region code: 0 is "cn", 1 is "eu", 2 is "in", and anything else is
                // "en". Example: index 7 stores "en".
                if (index == 0) {
                    region = "cn";
                } else if (index == 1) {
                    region = "eu";
                } else if (index == 2) {
                    region = "in";
                } else {
                    region = "en";
                }
                SessionManager.getInstance();
                // region is always one of four non-empty literals, so the preference is written on
                // every pick.
                if (!AppUtils.isBlank(region)) {
                    AppUtils.saveStringPreference("key_selected_region", region);
                }
                activity.regionButton.setText(item.title);
                // After the new region is saved, the common service list is loaded again, with
                // ActionHandler kind 13 as the completion callback.
                ApiUrls.getInstance().loadCommonServices(new ActionHandler(13, this));
                return;
            }
            default: {
                ((DeviceCaseDataFragment) target).deviceCountRequest.e(index);
                Log.d("####", "onItemClick: " + index);
                // The index and item are captured in the task and handled 100 ms later.
                new Handler().postDelayed(new ItemClickTask(this, index, item, 5), 100L);
            }
        }
    }

    @Override
    public final void n(int value, boolean success) {
        switch (kind) {
            case 15: {
                ChangeOrgCreditCodeActivity activity = (ChangeOrgCreditCodeActivity) target;
                y8.g0_2 dialog;
                j5.e_2 style;
                if (value != 100) {
                    if (value != 200 || success) {
                        return;
                    }
                    // The global AppState.style is replaced before the dialog is built, in both
                    // failure branches.
                    app.state.AppState.style = new app.loading.LoadingState();
                    dialog = y8.g0_2.S(R.drawable.info, activity.getString(R.string.dsd_tip4));
                    dialog.R();
                    style = new j5.e_2();
                } else {
                    if (success) {
                        activity.takePhoto();
                        return;
                    }
                    app.state.AppState.style = new app.loading.LoadingState();
                    dialog = y8.g0_2.S(R.drawable.error, activity.getString(R.string.dsd_tip5));
                    dialog.R();
                    style = new j5.e_2();
                }
                // Both failure branches configure the dialog the same way: style field b is 16,
                // white color, O is 100, then V() displays it.
                style.b = 16;
                dialog.S = style;
                dialog.P();
                dialog.Q(AppColors.white);
                dialog.O = 100.0F;
                dialog.P();
                dialog.V();
                return;
            }
            default: {
                DSDActivity activity = (DSDActivity) target;
                y8.g0_2 dialog;
                j5.e_2 style;
                if (value != 100) {
                    if (value != 200 || success) {
                        return;
                    }
                    app.state.AppState.style = new app.loading.LoadingState();
                    dialog = y8.g0_2.S(R.drawable.info, activity.getString(R.string.dsd_tip4));
                    dialog.R();
                    style = new j5.e_2();
                } else {
                    if (success) {
                        activity.openCamera();
                        return;
                    }
                    app.state.AppState.style = new app.loading.LoadingState();
                    dialog = y8.g0_2.S(R.drawable.error, activity.getString(R.string.dsd_tip5));
                    dialog.R();
                    style = new j5.e_2();
                }
                style.b = 16;
                dialog.S = style;
                dialog.P();
                dialog.Q(AppColors.white);
                dialog.O = 100.0F;
                dialog.P();
                dialog.V();
            }
        }
    }

    @Override
    public final f5.CompletableTask o(Object obj) {
        // The argument is ignored. A non-null reference yields an already-successful task with its
        // value; a null one yields an already-failed task carrying an ApiException.
        AtomicReference ref = (AtomicReference) target;
        return ref.get() != null
                ? CompletedTasks.forResult((m4.LookupResult) ref.get())
                : CompletedTasks.forException(new h4.ApiException(Status.q));
    }

    @Override
    public final boolean p(String query) {
        switch (kind) {
            case 16: {
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                PartnersActivity partnersActivity = (PartnersActivity) target;
                // The keyboard is hidden and focus cleared before any check, so they happen even
                // when offline or busy.
                partnersActivity.hideKeyboard();
                partnersActivity.searchView.clearFocus();
                partnersActivity.keyword = query;
                partnersActivity.loadPartners(false);
                return true;
            }
            case 18: {
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                DeviceAuthorizeActivity activity = (DeviceAuthorizeActivity) target;
                activity.hideKeyboard();
                activity.searchView.clearFocus();
                activity.customDate = query.trim();
                AppUtils.getInstance();
                // Offline shows a toast and sends no request. When busy, the submit is dropped
                // silently.
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                } else if (!activity.isBusy) {
                    int type = 2;
                    if (!AppUtils.isBlank(activity.customDate)) {
                        if (AppUtils.isPhoneNumber(activity.customDate)) {
                            type = 1;
                        } else if (!AppUtils.isEmail(activity.customDate)) {
                            type = 3;
                        }
                    } else {
                        type = 3;
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("type", type);
                        requestJson.put("value", activity.customDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set before posting, so repeated submits are ignored until the response
                    // callback clears it.
                    activity.isBusy = true;
                    activity.showLoading();
                    ApiUrls.getInstance();
                    String url = ApiUrls.getUserFindUrl();
                    Log.d("#### Request-PARAMS", requestJson.toString());
                    // Preset so that pageTitle holds the generic error text unless something
                    // replaces it later.
                    activity.pageTitle = activity.getString(R.string.unexpected_error);
                    // If post2 returns false, no request went out. Busy is cleared and UI task 4
                    // runs on the UI thread.
                    if (!new HttpRequester().post2(url, requestJson, new DeviceAuthorizeCallback(activity, 1))) {
                        activity.isBusy = false;
                        activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
                    }
                }
                return true;
            }
            default: {
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                DeviceTransferActivity transferActivity = (DeviceTransferActivity) target;
                transferActivity.hideKeyboard();
                transferActivity.searchView.clearFocus();
                transferActivity.keyword = query.trim();
                AppUtils.getInstance();
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                } else if (!transferActivity.isBusy) {
                    // Same mapping as kind 18, reached another way: start at 3 (blank or other),
                    // phone becomes 1, and email becomes 2.
                    int type = 3;
                    if (!AppUtils.isBlank(transferActivity.keyword)) {
                        if (AppUtils.isPhoneNumber(transferActivity.keyword)) {
                            type = 1;
                        } else if (AppUtils.isEmail(transferActivity.keyword)) {
                            type = 2;
                        }
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("type", type);
                        requestJson.put("value", transferActivity.keyword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    transferActivity.isBusy = true;
                    transferActivity.showLoading();
                    ApiUrls.getInstance();
                    String url = ApiUrls.getUserFindUrl();
                    Log.d("#### Request-PARAMS", requestJson.toString());
                    transferActivity.pageTitle = transferActivity.getString(R.string.unexpected_error);
                    if (!new HttpRequester().post2(url, requestJson,
                            new DeviceTransferCallback(transferActivity, 1))) {
                        transferActivity.isBusy = false;
                        // Mirrors the kind 18 failure path, with DeviceTransferRunnable code 2.
                        transferActivity.runOnUiThread(new DeviceTransferRunnable(transferActivity, 2));
                    }
                }
                return true;
            }
        }
    }

    /**
     * Kind 1 forwards with feature id 0. Every other kind treats target as a Toolbar and hands
     * the item to the toolbar's own item listener, if one is set.
     */
    public final boolean onMenuSelected(MenuItem item) {
        switch (kind) {
            case 1:
                return ((ToolbarMenuTarget) target).n.onMenuItemSelected(0, item);
            default: {
                Toolbar toolbar = (Toolbar) target;
                boolean handled = false;
                // appcompat 1.3.1's Toolbar has no menu host (S) to ask first; its item listener
                // (U) is package-private, so it is read by reflection.
                Object listener = readHiddenField(toolbar, Toolbar.class, "mOnMenuItemClickListener");
                // A listener that is itself a ToolbarItemClickListener is called through
                // onMenuSelected. Any other listener gets onMenuItemClick. With no listener, the
                // result is false.
                if (listener instanceof ToolbarItemClickListener) {
                    handled = ((ToolbarItemClickListener) listener).onMenuSelected(item);
                } else if (listener != null) {
                    handled = ((Toolbar.OnMenuItemClickListener) listener).onMenuItemClick(item);
                }
                return handled;
            }
        }
    }

    /** Reads a field the library keeps out of its public API (package-private or private). */
    private static Object readHiddenField(Object owner, Class<?> declaringClass, String name) {
        // getDeclaredField searches only declaringClass, not its superclasses. Any missing field
        // or access failure is rethrown unchecked as IllegalStateException.
        try {
            java.lang.reflect.Field field = declaringClass.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers a measurement event listener once. A duplicate is rejected under the lock on the
     * listener list. Otherwise the pair is recorded, a direct registration is tried, and if that
     * is impossible or throws, the work is queued through manager.b.
     */
    public final void addEventListener(w6.MeasurementEventListener listener) {
        MeasurementClient manager = (MeasurementClient) target;
        EventListenerWrapper wrapper;
        synchronized (manager.e) {
            for (int index = 0; index < manager.e.size(); index++) {
                // Duplicates are found with equals on the original listener. A repeat only logs a
                // warning and returns.
                if (listener.equals(((Pair) manager.e.get(index)).first)) {
                    Log.w(manager.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new EventListenerWrapper(listener);
            // The pair is recorded inside the lock before any registration, so a concurrent
            // duplicate is rejected even while this registration is still in progress.
            manager.e.add(new Pair(listener, wrapper));
        }
        // With no connected service (h is null), the direct attempt is skipped.
        if (manager.h != null) {
            try {
                manager.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException
                    | NetworkOnMainThreadException | NullPointerException | SecurityException
                    | UnsupportedOperationException e) {
                Log.w(manager.a,
                        "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when h is null or the direct call threw one of the listed exceptions. The
        // wrapper kept in the list is the one queued here.
        manager.b(new ListenerRegistrationTask(manager, wrapper, 1));
    }

    @Override
    public final void s(Exception exception) {
        Log.e("####", "Update check failed", exception);
        ((AboutActivity) target).onUpdateResult(Boolean.FALSE);
    }

    @Override
    public final void t(int action) {
        if (action == 0) {
            ChatMessageViewHolder holder = (ChatMessageViewHolder) target;
            String textToCopy = holder.answerView.getText().toString();
            if (!AppUtils.isBlank(textToCopy)) {
                ((ClipboardManager) holder.activity.getSystemService("clipboard"))
                        .setPrimaryClip(ClipData.newPlainText("Copied text", textToCopy));
            }
        }
    }

    @Override
    public final void u() {
        Log.d("####", "onClose");
    }
}
