/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor fixes an
 * integer action and a target object, and onClick switches on the action, casts the target to the
 * one type that case expects and runs that case's handling. Most cases follow one of a few shapes:
 * forward the click to a handler on the target; check network, a busy flag and the input before
 * sending an HTTP request; rebuild a popup menu or date picker on each click; or reset a
 * statistics fragment's search. Case 2 builds the QR viewer dialog inside a lazily created shared
 * holder and wires the dialog's close button back to this class with action 5, so cases 2 and 5
 * work as a pair. A target that does not match its action fails with a ClassCastException only at
 * click time, and any action outside 0 to 27 reaches the default dropdown toggle.
 */
package app.caselist.listeners;

import app.ui.widgets.ActionMenuItem;
import app.ui.delegate.DelegateHolder;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.PowerMenuBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import com.talrorex.pandaunion.caselist.DiagnosisEditActivity;
import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.caselist.EditToothNumberActivity;
import com.talrorex.pandaunion.login.ForgotPasswordActivity;
import com.talrorex.pandaunion.login.ForgotPasswordForCNActivity;
import com.talrorex.pandaunion.login.LoginActivity;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.login.ResetPasswordActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.FeedbackListActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;
import com.talrorex.pandaunion.settings.DeleteAccountActivity;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.CaseDataByUploadFragment;
import app.zendenor.DeviceCaseDataFragment;
import app.clinic.model.SessionManager;
import app.common.DelayedAction;
import app.common.UrlBuilder;
import app.device.ui.DatePickerSelectionListener;
import app.device.ui.UpdateAuthorizationRunnable;
import app.dialog.DataStore;
import app.events.MenuItemDispatcher;
import app.login.ui.ForgotPasswordResultTask;
import app.login.ui.ForgotPasswordResultTask2;
import app.login.ui.LoginByPhoneFragment;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.settings.DefaultSettings;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

// Click listener shared by several screens; the action id selects which handler runs.
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Object the selected case acts on. Its required runtime type depends on action, for example a
     * SharedStateHolder for 5 or a DiagnosisEditActivity for 1.
     */
    public final Object target;
    /**
     * Case selector fixed at construction. Values 0 to 27 have their own cases, and any other
     * value, negative ones included, is handled by the default branch.
     */
    public final int action;

    /**
     * Takes the action id first and the target second, the reverse of the ClickDispatcher calls in
     * case 2, which pass the activity first. Nothing here checks that the target suits the action.
     */
    public ClickDispatcher2(int actionId, Object target) {
        this.action = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each case ends in break, so exactly one handler runs per click. The breaks inside a case
        // are its early exits when a guard fails.
        switch (action) {
            case 0: {
                // Closes the bottom dialog that this listener was attached to.
                app.dialog.BottomDialog dialog = (app.dialog.BottomDialog) target;
                dialog.dismiss();
                break;
            }
            case 1: {
                DiagnosisEditActivity activity = (DiagnosisEditActivity) target;
                int defaultState = DiagnosisEditActivity.DEFAULT_STATE;
                // A set isDirty makes the click log and exit. Otherwise the flag is raised before
                // any other work, so a second tap is turned away, and DelayedAction(7) is posted
                // to a Handler on the current thread's Looper to run 600 ms later.
                if (activity.isDirty) {
                    Log.d("####", "is going to DiagnosisEdit2Activity");
                    break;
                }
                activity.isDirty = true;
                new Handler().postDelayed(new DelayedAction(7, activity), 600L);
                activity.getReportData();
                EditText noteEdit = activity.editText;
                // Kotlin's trim removes leading and trailing whitespace, so "  upper left  " is
                // stored as "upper left" in the static AppState.region.
                String note = kotlin.text.StringsKt.trim(noteEdit.getText().toString()).toString();
                AppState appState = AppState.instance;
                AppState.region = note;
                // DiagnosisEdit2Activity is started only when AppUtils reports it is not already
                // running. Otherwise the case just logs, so a second copy is not pushed.
                if (!AppUtils.isActivityRunning(activity, DiagnosisEdit2Activity.class)) {
                    activity.startActivity(new Intent(activity, DiagnosisEdit2Activity.class));
                    break;
                }
                Log.d("####", "DiagnosisEdit2Activity is running.");
                break;
            }
            case 2: {
                DiagnosisShareActivity activity = (DiagnosisShareActivity) target;
                int initialValue = DiagnosisShareActivity.initialValue;
                Log.d("####", "clicked image button.");
                // Nothing happens until the activity has a QR bitmap.
                Bitmap qrBitmap = activity.qrBitmap;
                if (qrBitmap == null) break;
                // Lazily create the shared holder of the QR viewer dialog.
                SharedStateHolder holder;
                // The holder is created at most once, under SharedStateHolder.lock, so two threads
                // cannot each install their own instance. Later clicks reuse it and its dataStore
                // field.
                synchronized (SharedStateHolder.lock) {
                    if (SharedStateHolder.defaultInstance == null) {
                        SharedStateHolder.defaultInstance = new SharedStateHolder();
                    }
                    holder = SharedStateHolder.defaultInstance;
                }
                File qrFile = AppUtils.getImageFile(activity.qrUrl);
                String expirationDate = AppUtils.formatDateToDisplay(activity.qrExpirationDate);
                DataStore currentDialog = holder.dataStore;
                // If the existing dialog's showing flag is set, no second viewer opens. A missing
                // or no longer showing dialog is replaced by a fresh DataStore.
                if (currentDialog != null && currentDialog.showing) break;
                holder.dataStore = new DataStore(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                // setContentView, which is why it comes first.
                holder.dataStore.requestWindowFeature(1);
                holder.dataStore.setContentView(R.layout.qr_viewer);
                holder.dataStore.setCancelable(true);
                ImageView photoView = (ImageView) holder.dataStore.findViewById(R.id.photo_view);
                ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                // The QR image is square, 500 dp a side on tablets and 300 dp otherwise, converted
                // to pixels by AppUtils.dpToPx.
                layoutParams.width = AppUtils.isTablet() ? AppUtils.dpToPx(500) : AppUtils.dpToPx(300);
                layoutParams.height = AppUtils.isTablet() ? AppUtils.dpToPx(500) : AppUtils.dpToPx(300);
                photoView.setLayoutParams(layoutParams);
                photoView.setImageBitmap(qrBitmap);
                // After the tip is set, three buttons are wired. Share gets the QR file and save
                // gets the bitmap, both through ClickDispatcher. Close gets ClickDispatcher2
                // action 5 with this holder, which cancels this same dialog.
                TextView tipView = (TextView) holder.dataStore.findViewById(R.id.tv);
                SessionManager.getInstance();
                // The text is one of two fixed prefixes, chosen by
                // SessionManager.isChineseRegion(), with the formatted expiration date appended to
                // its end.
                tipView.setText((SessionManager.isChineseRegion()
                        ? "\u8bf7\u4f7f\u7528\u5fae\u4fe1\u626b\u63cf\u4e8c\u7ef4\u7801\u83b7\u53d6\u8bca\u65ad\u62a5\u544a\u3002\n\u4e8c\u7ef4\u7801\u8fc7\u671f\u65f6\u95f4: "
                        : "Scan this QR code to view your diagnosis report. \nExpiration date:").concat(expirationDate));
                ((ImageButton) holder.dataStore.findViewById(R.id.share_btn)).setOnClickListener(new ClickDispatcher(activity, 6, qrFile));
                ((ImageButton) holder.dataStore.findViewById(R.id.save_btn)).setOnClickListener(new ClickDispatcher(activity, 7, qrBitmap));
                ((ImageButton) holder.dataStore.findViewById(R.id.close_btn)).setOnClickListener(new ClickDispatcher2(5, holder));
                Window window = holder.dataStore.getWindow();
                if (window != null) {
                    // A value of -1 for both sizes is MATCH_PARENT, so the dialog window fills the
                    // screen. Flag 1024 is FLAG_FULLSCREEN.
                    window.setLayout(-1, -1);
                    window.setFlags(1024, 1024);
                }
                // -16777216 is 0xFF000000, opaque black. An alpha of 200 out of 255 leaves the
                // backdrop about 78 percent opaque behind the QR image.
                ColorDrawable background = new ColorDrawable(-16777216);
                background.setAlpha(200);
                Window dialogWindow = holder.dataStore.getWindow();
                dialogWindow.setBackgroundDrawable(background);
                holder.dataStore.show();
                break;
            }
            case 3: {
                EditToothNumberActivity activity = (EditToothNumberActivity) target;
                int defaultState = EditToothNumberActivity.DEFAULT_STATE;
                Set selectedTags = activity.selectedTags;
                // The selection is replaced, not merged. Clearing first drops any tag the current
                // issue does not carry, and then the issue's own tags are copied back in.
                selectedTags.clear();
                selectedTags.addAll(activity.getCurrentIssue().tags);
                WebView webView = activity.webView;
                // The web view may be null, in which case the reload is skipped but
                // updateTagsLayout still runs.
                if (webView != null) {
                    webView.reload();
                }
                activity.updateTagsLayout();
                break;
            }
            case 4: {
                PhotoPagerAdapter adapter = (PhotoPagerAdapter) target;
                // Delegates to the callback stored on the adapter, passing no arguments.
                adapter.clickCallback.invoke();
                break;
            }
            case 5: {
                SharedStateHolder holder = (SharedStateHolder) target;
                DefaultSettings lock = SharedStateHolder.lock;
                // Cancels the dialog built in case 2. holder.dataStore is non-null whenever this
                // listener came from that case, because the close button is wired only after the
                // dialog is assigned.
                holder.dataStore.cancel();
                break;
            }
            case 6: {
                ForgotPasswordActivity activity = (ForgotPasswordActivity) target;
                int defaultFlags = ForgotPasswordActivity.DEFAULT_FLAGS;
                Log.d("####", "onClickSubmitButton");
                AppUtils.getInstance();
                // The checks run in a fixed order: network, then isBusy, then the email format.
                // Each failure exits before any state changes, so an offline click leaves isBusy
                // untouched.
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showNetworkError();
                    break;
                }
                if (activity.isBusy) break;
                activity.hideKeyboardFor(activity.usernameEdit);
                String email = activity.usernameEdit.getText().toString();
                // An invalid email shows the enter_tip2 message, using the same tip, message and
                // ok string triple as the other validation failures in this class.
                if (!AppUtils.isValidEmail(email)) {
                    y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.tip), activity.getString(R.string.enter_tip2),
                            activity.getString(R.string.ok));
                    j5.e_2 textInfo = new j5.e_2();
                    textInfo.b = 16;
                    dialog.R(textInfo);
                    break;
                }
                ApiUrls.getInstance();
                String url = ApiUrls.getForgotPasswordUrl() + "?number=" + Uri.encode(email);
                activity.isBusy = true;
                activity.showLoading();
                // The error text is preset to unexpected_error before sending, so the failure path
                // below always has a message to show.
                activity.pendingUsername = activity.getString(R.string.unexpected_error);
                // When get returns false, isBusy is lowered again and the preset message goes to
                // ForgotPasswordResultTask on the UI thread. A true result leaves the flag set and
                // the outcome to NavigationRequestCallback(1).
                if (!new HttpRequester().get(url, new androidx.recyclerview.widget.NavigationRequestCallback(1, activity))) {
                    String error = activity.pendingUsername;
                    activity.isBusy = false;
                    activity.runOnUiThread(new ForgotPasswordResultTask(activity, error, 1));
                }
                break;
            }
            case 7: {
                ForgotPasswordForCNActivity activity = (ForgotPasswordForCNActivity) target;
                int defaultFlags = ForgotPasswordForCNActivity.DEFAULT_FLAGS;
                Log.d("####", "onClickSubmitButton");
                AppUtils.getInstance();
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showNetworkError();
                    break;
                }
                if (activity.isBusy) break;
                activity.hideKeyboardFor(activity.usernameEdit);
                String account = activity.usernameEdit.getText().toString();
                // Unlike case 6, either a valid email or a valid phone number is accepted, and the
                // accepted value is kept in regionCode before the URL is built.
                if (AppUtils.isValidEmail(account) || AppUtils.isValidPhone(account)) {
                    activity.regionCode = account;
                    ApiUrls.getInstance();
                    String url = ApiUrls.getForgotPasswordUrl() + "?number=" + Uri.encode(account);
                    activity.isBusy = true;
                    activity.showLoading();
                    activity.pendingUsername = activity.getString(R.string.unexpected_error);
                    // A true result from get ends the case with isBusy still set. A false result
                    // resets it and posts ForgotPasswordResultTask2 with the preset message.
                    if (new HttpRequester().get(url, new androidx.recyclerview.widget.NavigationRequestCallback(2, activity))) break;
                    String error = activity.pendingUsername;
                    activity.isBusy = false;
                    activity.runOnUiThread(new ForgotPasswordResultTask2(activity, error, 2));
                    break;
                }
                // Reached only when the input is neither a valid email nor a valid phone. The tip
                // then uses enter_tip5.
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.tip), activity.getString(R.string.enter_tip5),
                        activity.getString(R.string.ok));
                j5.e_2 textInfo = new j5.e_2();
                textInfo.b = 16;
                dialog.R(textInfo);
                break;
            }
            case 8: {
                LoginActivity activity = (LoginActivity) target;
                int defaultFlags = LoginActivity.DEFAULT_FLAGS;
                // Cases 8, 10, 11, 14, 15, 18 and 20 do nothing but pass the clicked view to a
                // handler on the target activity.
                activity.onClickLoginButton(v);
                break;
            }
            case 9: {
                LoginByPhoneFragment fragment = (LoginByPhoneFragment) target;
                int defaultType = LoginByPhoneFragment.DEFAULT_TYPE;
                Log.d("####", "onClickCaptchaButton");
                AppUtils.getInstance();
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showNetworkError();
                    break;
                }
                // A set busy flag makes the click do nothing. The flag is raised just before the
                // loading indicator is requested.
                if (fragment.busy) break;
                fragment.hideKeyboardFor(fragment.phoneNumberEdit);
                String phone = fragment.phoneNumberEdit.getText().toString();
                if (!AppUtils.isValidPhone(phone)) {
                    y8.c0_2 dialog = y8.c0_2.S(fragment.q(R.string.tip), fragment.q(R.string.change_phone_number_tip),
                            fragment.q(R.string.ok));
                    j5.e_2 textInfo = new j5.e_2();
                    textInfo.b = 16;
                    dialog.R(textInfo);
                    break;
                }
                StringBuilder builder = new StringBuilder();
                String coreHost = ConfigStore.getValue("corehost");
                // The prefix is UrlBuilder.append(coreHost, "/account/login/sms") when the
                // corehost config value is set. With no host configured, the prefix is empty and
                // the URL is only the query, ?number=<phone>&area=+86. The phone is appended as
                // typed, without Uri.encode.
                String url = builder.append(!AppUtils.isNullOrEmpty(coreHost) ? UrlBuilder.append(coreHost, "/account/login/sms") : "")
                        .append("?number=").append(phone).append("&area=+86").toString();
                fragment.busy = true;
                BaseActivity hostActivity = fragment.activity;
                // The fragment's host activity may be null. In that case no loading indicator is
                // shown, but the request is still attempted.
                if (hostActivity != null) {
                    hostActivity.showLoading();
                }
                fragment.pendingPhone = fragment.q(R.string.unexpected_error);
                // If get returns false, showError receives the preset unexpected_error text.
                if (!new HttpRequester().get(url, new androidx.recyclerview.widget.NavigationRequestCallback(3, fragment))) {
                    fragment.showError(fragment.pendingPhone);
                }
                break;
            }
            case 10: {
                LoginForCNActivity activity = (LoginForCNActivity) target;
                int defaultFlags = LoginForCNActivity.DEFAULT_VALUE;
                activity.onClickLoginButton(v);
                break;
            }
            case 11: {
                RegisterActivity activity = (RegisterActivity) target;
                int defaultFlags = RegisterActivity.DEFAULT_VALUE;
                activity.onClickRegisterButton(v);
                break;
            }
            case 12: {
                RegisterByEmailFragment fragment = (RegisterByEmailFragment) target;
                int defaultMode = RegisterByEmailFragment.DEFAULT_MODE;
                Log.d("####", "onClickCaptchaButton");
                AppUtils.getInstance();
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showNetworkError();
                    break;
                }
                if (fragment.sending) break;
                fragment.hideKeyboardFor(fragment.usernameEdit);
                fragment.hideKeyboardFor(fragment.passwordEdit);
                String email = fragment.usernameEdit.getText().toString();
                String password = fragment.passwordEdit.getText().toString();
                y8.c0_2 dialog;
                j5.e_2 textInfo;
                // The email is checked before the password, so when both are invalid only the
                // email tip appears. Both failure branches fall through to the shared display at
                // the end of the case.
                if (!AppUtils.isValidEmail(email)) {
                    dialog = y8.c0_2.S(fragment.q(R.string.tip), fragment.q(R.string.enter_tip2), fragment.q(R.string.ok));
                    textInfo = new j5.e_2();
                } else {
                    if (AppUtils.isValidPassword(password)) {
                        // The email is stored in passwordText and read back from there for the
                        // JSON body, so only {"email": address} is sent. The password is checked
                        // but never placed in the body.
                        fragment.passwordText = email;
                        ApiUrls.getInstance();
                        String url = ApiUrls.getRegisterUrl() + "/email";
                        JSONObject params = new JSONObject();
                        try {
                            params.put("email", fragment.passwordText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("#### Request-PARAMS", params.toString());
                        fragment.sending = true;
                        fragment.showLoading();
                        fragment.emailText = fragment.q(R.string.unexpected_error);
                        // If post2 returns false, the preset emailText is shown. On true, sending
                        // stays set.
                        if (!new HttpRequester().post2(url, params, new androidx.recyclerview.widget.NavigationRequestCallback(4, fragment))) {
                            fragment.showError(fragment.emailText);
                        }
                        break;
                    }
                    dialog = y8.c0_2.S(fragment.q(R.string.tip), fragment.q(R.string.password_requirement), fragment.q(R.string.ok));
                    textInfo = new j5.e_2();
                }
                // Shared tail for both validation failures: whichever message was chosen above is
                // shown, with field b of the text object set to 16.
                textInfo.b = 16;
                dialog.R(textInfo);
                break;
            }
            case 13: {
                RegisterByPhoneFragment fragment = (RegisterByPhoneFragment) target;
                int none = RegisterByPhoneFragment.NONE;
                Log.d("####", "onClickCaptchaButton");
                AppUtils.getInstance();
                if (!AppUtils.isNetworkAvailable()) {
                    AppUtils.showNetworkError();
                    break;
                }
                if (fragment.submitting) break;
                fragment.hideKeyboardFor(fragment.phoneNumberEdit);
                String phone = fragment.phoneNumberEdit.getText().toString();
                y8.c0_2 dialog;
                j5.e_2 textInfo;
                // Same order as case 12, phone first and then the password field. Only a valid
                // pair reaches the request.
                if (!AppUtils.isValidPhone(phone)) {
                    dialog = y8.c0_2.S(fragment.q(R.string.tip), fragment.q(R.string.change_phone_number_tip), fragment.q(R.string.ok));
                    textInfo = new j5.e_2();
                } else {
                    if (AppUtils.isValidPassword(fragment.passwordEdit.getText().toString())) {
                        ApiUrls.getInstance();
                        String url = ApiUrls.getRegisterUrl() + "/phone";
                        JSONObject params = new JSONObject();
                        try {
                            // The body carries the number and a fixed area of +86. The password is
                            // only validated.
                            params.put("number", phone);
                            params.put("area", "+86");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("#### Request-PARAMS", params.toString());
                        fragment.submitting = true;
                        fragment.showLoading();
                        fragment.errorMessage = fragment.q(R.string.unexpected_error);
                        // On failure this fragment reports through showMessage, using the preset
                        // errorMessage.
                        if (!new HttpRequester().post2(url, params, new androidx.recyclerview.widget.NavigationRequestCallback(5, fragment))) {
                            fragment.showMessage(fragment.errorMessage);
                        }
                        break;
                    }
                    dialog = y8.c0_2.S(fragment.q(R.string.tip), fragment.q(R.string.password_requirement), fragment.q(R.string.ok));
                    textInfo = new j5.e_2();
                }
                textInfo.b = 16;
                dialog.R(textInfo);
                break;
            }
            case 14: {
                RegisterForCNActivity activity = (RegisterForCNActivity) target;
                int defaultTab = RegisterForCNActivity.defaultTab;
                activity.onClickRegisterButton(v);
                break;
            }
            case 15: {
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                int defaultTab = ResetPasswordActivity.defaultTab;
                activity.onClickLoginButton(v);
                break;
            }
            case 16: {
                FeedbackListActivity activity = (FeedbackListActivity) target;
                int defaultIndex = FeedbackListActivity.DEFAULT_INDEX;
                activity.openFeedbackDetail();
                break;
            }
            case 17: {
                BindOrgInfoActivity activity = (BindOrgInfoActivity) target;
                int defaultCode = BindOrgInfoActivity.defaultCode;
                Log.d("####", "onClickSelectTypeBtn");
                ActionMenu menu = activity.pendingRequest;
                // Any menu left from an earlier click has b() called on it and the field is
                // cleared, so pendingRequest only ever holds the menu built by the latest click.
                if (menu != null) {
                    menu.b();
                }
                activity.pendingRequest = null;
                // The menu always has two entries, clinic then lab_or_dealer, in that order.
                PowerMenuBuilder builder = new PowerMenuBuilder(activity);
                builder.addItem(new ActionMenuItem(activity.getString(R.string.clinic)));
                builder.addItem(new ActionMenuItem(activity.getString(R.string.lab_or_dealer)));
                builder.iconSize = 800;
                builder.iconTint = 1;
                builder.icon = new ColorDrawable(AppColors.backgroundGray);
                builder.cornerRadius = 10.0F;
                builder.cornerRadiusEnd = 10.0F;
                builder.selectedTextColor = -16777216;
                builder.textGravity = 3;
                builder.textSizeSp = 16;
                builder.typeface = Typeface.DEFAULT;
                builder.selectedBackgroundColor = -1;
                builder.dismissOnSelect = false;
                builder.showIcon = true;
                builder.textSize = 12;
                builder.selectable = true;
                builder.unselectedTextColor = AppColors.black;
                builder.unselectedBackgroundColor = AppColors.separatorColor;
                (activity.pendingRequest = builder.build()).f(v, 100);
                // The DelegateHolder(17) listener is attached after f(v, 100) has run on the new
                // menu, and by then pendingRequest already holds that menu.
                activity.pendingRequest.d(new DelegateHolder(17, activity));
                break;
            }
            case 18: {
                ChangePhoneNumberActivity activity = (ChangePhoneNumberActivity) target;
                int noValue = ChangePhoneNumberActivity.NO_VALUE;
                activity.onClickCaptchaButton(v);
                break;
            }
            case 19: {
                DeleteAccountActivity activity = (DeleteAccountActivity) target;
                int defaultCode = DeleteAccountActivity.defaultCode;
                CompoundButton checkBox = activity.agreeCheckBox;
                // If the agreement box is unchecked, only a tip with delete_account_tip2 appears
                // and no state changes.
                if (!checkBox.isChecked()) {
                    y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.tip), activity.getString(R.string.delete_account_tip2),
                            activity.getString(R.string.ok));
                    j5.e_2 textInfo = new j5.e_2();
                    textInfo.b = 16;
                    dialog.R(textInfo);
                } else {
                    // AppState.style is replaced with a new LoadingState before the yes/no prompt
                    // is built. ActivityActionListener(activity, 1) is stored on the prompt, both
                    // button texts get size 16, and only then is Q() called.
                    app.state.AppState.style = new app.loading.LoadingState();
                    y8.c0_2 dialog = y8.c0_2.T(activity.getString(R.string.delete), activity.getString(R.string.delete_account_tip),
                            activity.getString(R.string.yes), activity.getString(R.string.no));
                    dialog.T = new ActivityActionListener(activity, 1);
                    j5.e_2 okTextInfo = new j5.e_2();
                    okTextInfo.b = 16;
                    dialog.R(okTextInfo);
                    j5.e_2 cancelTextInfo = new j5.e_2();
                    cancelTextInfo.b = 16;
                    dialog.P(cancelTextInfo);
                    dialog.Q();
                }
                break;
            }
            case 20: {
                VerifyPhoneNumberActivity activity = (VerifyPhoneNumberActivity) target;
                int unusedFlag = VerifyPhoneNumberActivity.UNUSED_FLAG;
                activity.onClickCaptchaButton(v);
                break;
            }
            case 21: {
                UpdateDeviceAuthorizationActivity activity = (UpdateDeviceAuthorizationActivity) target;
                int defaultFlag = UpdateDeviceAuthorizationActivity.DEFAULT_FLAG;
                Log.d("####", "onClickSelectTypeBtn");
                ActionMenu menu = activity.deviceInfoTask;
                if (menu != null) {
                    menu.b();
                }
                activity.deviceInfoTask = null;
                PowerMenuBuilder builder = new PowerMenuBuilder(activity);
                // Same styling as case 17, with four differences: the entries come from
                // activity.durationItems, iconSize is not set, f gets 60 instead of 100, and
                // MenuItemDispatcher(23) is the listener.
                builder.addItems(activity.durationItems);
                builder.iconTint = 1;
                builder.icon = new ColorDrawable(AppColors.backgroundGray);
                builder.cornerRadius = 10.0F;
                builder.cornerRadiusEnd = 10.0F;
                builder.selectedTextColor = -16777216;
                builder.textGravity = 3;
                builder.textSizeSp = 16;
                builder.typeface = Typeface.DEFAULT;
                builder.selectedBackgroundColor = -1;
                builder.dismissOnSelect = false;
                builder.showIcon = true;
                builder.textSize = 12;
                builder.selectable = true;
                builder.unselectedTextColor = AppColors.black;
                builder.unselectedBackgroundColor = AppColors.separatorColor;
                (activity.deviceInfoTask = builder.build()).f(v, 60);
                activity.deviceInfoTask.d(new MenuItemDispatcher(23, activity));
                break;
            }
            case 22: {
                // The target is an UpdateAuthorizationRunnable, and only its activity is used.
                UpdateDeviceAuthorizationActivity activity = ((UpdateAuthorizationRunnable) target).activity;
                // submitting works like isDirty in case 1. If it is set, the click logs and exits.
                // Otherwise it is raised and UpdateAuthorizationRunnable(activity, 1) is posted to
                // run 600 ms later.
                if (activity.submitting) {
                    Log.d("####", "is going to openDatePicker");
                    break;
                }
                activity.submitting = true;
                new Handler().postDelayed(new UpdateAuthorizationRunnable(activity, 1), 600L);
                com.google.android.material.datepicker.DatePickerBuilder pickerBuilder = com.google.android.material.datepicker.DatePickerBuilder.b();
                pickerBuilder.b = R.style.CustomDatePickerTheme;
                pickerBuilder.c(activity.getString(R.string.select_expiration_time));
                com.google.android.material.datepicker.PickerDateLimits constraintsBuilder = new com.google.android.material.datepicker.PickerDateLimits();
                // latestExpireMillis always goes into field a of the limits builder.
                // expireDateMillis goes into field b only when it is not -1.
                constraintsBuilder.a = activity.latestExpireMillis;
                long expireDate = activity.expireDateMillis;
                if (expireDate != -1L) {
                    constraintsBuilder.b = expireDate;
                }
                ArrayList validators = new ArrayList<>();
                long latestExpire = activity.latestExpireMillis;
                // If latestExpireMillis is Long.MIN_VALUE, no lower bound is added. Otherwise
                // DateValidatorPointForward.from accepts dates on or after that instant.
                if (latestExpire != Long.MIN_VALUE) {
                    validators.add(com.google.android.material.datepicker.DateValidatorPointForward.from(latestExpire));
                }
                long expireLimit = activity.expireDateMillis;
                // The upper bound is skipped for both Long.MAX_VALUE and -1. Otherwise
                // DateValidatorPointBackward.before accepts only dates before expireDateMillis.
                // For example, with latestExpireMillis 1000 and expireDateMillis 5000, both
                // validators are added.
                if (expireLimit != Long.MAX_VALUE && expireLimit != -1L) {
                    validators.add(com.google.android.material.datepicker.DateValidatorPointBackward.before(expireLimit));
                }
                if (!validators.isEmpty()) {
                    com.google.android.material.datepicker.CalendarConstraints.DateValidator validator;
                    // A single validator is used as it is, while two are wrapped by
                    // CompositeDateValidator.allOf, which requires both to pass. With an empty
                    // list, no validator is set on the constraints.
                    if (validators.size() == 1) {
                        validator = (com.google.android.material.datepicker.CalendarConstraints.DateValidator) validators.get(0);
                    } else {
                        validator = com.google.android.material.datepicker.CompositeDateValidator.allOf(validators);
                    }
                    Objects.requireNonNull(validator, "validator cannot be null");
                    constraintsBuilder.e = validator;
                }
                pickerBuilder.c = constraintsBuilder.a();
                com.google.android.material.datepicker.DatePickerHandle picker = pickerBuilder.a();
                // Z is called with the fragment manager and the tag "DatePicker", and then
                // DatePickerSelectionListener(activity, 4) is passed to a0.
                picker.Z(activity.getSupportFragmentManager(), "DatePicker");
                picker.a0(new DatePickerSelectionListener(activity, 4));
                break;
            }
            case 23: {
                DeviceCaseDataFragment fragment = (DeviceCaseDataFragment) target;
                // Cases 23 to 25 reset a statistics fragment. The selected index goes to -1, the
                // query is emptied with submit false so SearchView does not submit it, focus
                // leaves the search box, and the data is reloaded.
                fragment.selectedDeviceIndex = -1;
                fragment.searchView.setQuery("", false);
                fragment.searchView.clearFocus();
                fragment.loadData();
                break;
            }
            case 24: {
                CaseDataByMonthFragment fragment = (CaseDataByMonthFragment) target;
                fragment.selectedPartnerIndex = -1;
                fragment.searchView.setQuery("", false);
                fragment.searchView.clearFocus();
                fragment.loadStatistics();
                break;
            }
            case 25: {
                CaseDataByUploadFragment fragment = (CaseDataByUploadFragment) target;
                fragment.selectedIndex = -1;
                fragment.searchView.setQuery("", false);
                fragment.searchView.clearFocus();
                // This variant also empties pendingItems and loadedItems before
                // requestPreviousMonthStats, so nothing loaded before the reset stays in either
                // list.
                fragment.pendingItems.clear();
                fragment.loadedItems.clear();
                fragment.requestPreviousMonthStats();
                break;
            }
            case 26: {
                com.google.android.material.datepicker.DatePickerHandle picker = (com.google.android.material.datepicker.DatePickerHandle) target;
                // S0 is enabled or disabled from b0().C() first, and then Q0 is toggled.
                picker.S0.setEnabled(picker.b0().C());
                picker.Q0.toggle();
                int inputMode = 0;
                // J0 flips: 1 becomes 0, and any other value, 0 included, becomes 1. The content
                // description then uses the calendar string when the new value is 1 and the text
                // input string when it is 0, and f0() runs last.
                if (picker.J0 != 1) {
                    inputMode = 1;
                }
                picker.J0 = inputMode;
                String description = picker.Q0.getContext()
                        .getString(inputMode == 1 ? R.string.mtrl_picker_toggle_to_calendar_input_mode
                        : R.string.mtrl_picker_toggle_to_text_input_mode);
                picker.Q0.setContentDescription(description);
                picker.f0();
                break;
            }
            case 27: {
                h6.ClearTextEndIcon delegate = (h6.ClearTextEndIcon) target;
                EditText editText = delegate.editText;
                // With no EditText nothing happens; with an EditText, updateIconVisibility() runs
                // even when its Editable is null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        // clear() empties the existing Editable in place rather than setting a new
                        // text object.
                        text.clear();
                    }
                    delegate.updateIconVisibility();
                }
                break;
            }
            // Any action outside 0 to 27 lands here, so the target must be a DropdownEndIcon. Any
            // other type throws a ClassCastException.
            default:
                ((h6.DropdownEndIcon) target).toggleDropdown();
                break;
        }
    }
}
