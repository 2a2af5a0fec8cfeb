/*
 * Turns a confirmed MessageDialog press into the follow-up step for the screen or task that raised
 * the dialog. A creator pairs a kind number with a target object and sets the listener as the
 * dialog's positive listener; ForgotPasswordResultTask uses kind 0 and ResetPasswordResultTask
 * uses kind 8. onClick passes every press to performAction. performAction casts target to the type
 * that kind expects, then closes screens, navigates, clears cached media, logs out or starts a
 * delete request. Kind and target must agree, or the cast throws ClassCastException when the
 * button is pressed.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.callback.ConfigStore;
import app.clinic.model.SessionManager;
import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;
import app.feedback.FeedbackDetailLoader;
import app.feedback.FeedbackItem;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.DeviceAuthorizeUiTask;
import app.device.ui.DeviceTransferRunnable;
import app.device.ui.InviteUserTask;
import app.device.ui.ReceiverViewHolder;
import app.device.ui.RevokeDeviceTask;
import app.device.ui.UpdateAuthorizationRunnable;
import app.settings.handlers.ActionRunnable;
import app.settings.handlers.BindOrgInfoResultTask;
import app.settings.handlers.ChangeEmailResultTask;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.LogoutClickListener;
import app.settings.handlers.VerifyEmailResultRunnable;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.ResetPasswordActivity;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;

import java.io.File;

import coroutine.AppCoroutineScopes;

import launch.CoroutineLauncher;

import mapper.ChineseTypeMapper;

import app.common.UrlBuilder;

public final class ConfirmActionListener implements ActionClickListener {

    /**
     * Picks the branch in performAction. Values 0 to 28 have their own cases, and any other value
     * falls to the default, which expects an UpdateAuthorizationRunnable.
     */
    public final int kind;

    /**
     * The object the chosen branch casts and acts on, so its required type depends on kind: for
     * example a ForgotPasswordResultTask for kind 0 and a FeedbackDetailActivity for kind 9. Kinds
     * 3, 5, 6, 14, 18, 21 and 23 never read it.
     */
    public final Object target;

    public ConfirmActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Cases 0 to 28 and the default all make the same call, so every press reaches performAction.
     * Neither the sender dialog nor the view is used here, and all per-kind behaviour lives in
     * performAction.
     */
    @Override
    public final void onClick(MessageDialog sender, View view) {
        switch (kind) {
            case 0: {
                performAction();
                break;
            }
            case 1: {
                performAction();
                break;
            }
            case 2: {
                performAction();
                break;
            }
            case 3: {
                performAction();
                break;
            }
            case 4: {
                performAction();
                break;
            }
            case 5: {
                performAction();
                break;
            }
            case 6: {
                performAction();
                break;
            }
            case 7: {
                performAction();
                break;
            }
            case 8: {
                performAction();
                break;
            }
            case 9: {
                performAction();
                break;
            }
            case 10: {
                performAction();
                break;
            }
            case 11: {
                performAction();
                break;
            }
            case 12: {
                performAction();
                break;
            }
            case 13: {
                performAction();
                break;
            }
            case 14: {
                performAction();
                break;
            }
            case 15: {
                performAction();
                break;
            }
            case 16: {
                performAction();
                break;
            }
            case 17: {
                performAction();
                break;
            }
            case 18: {
                performAction();
                break;
            }
            case 19: {
                performAction();
                break;
            }
            case 20: {
                performAction();
                break;
            }
            case 21: {
                performAction();
                break;
            }
            case 22: {
                performAction();
                break;
            }
            case 23: {
                performAction();
                break;
            }
            case 24: {
                performAction();
                break;
            }
            case 25: {
                performAction();
                break;
            }
            case 26: {
                performAction();
                break;
            }
            case 27: {
                performAction();
                break;
            }
            case 28: {
                performAction();
                break;
            }
            default: {
                performAction();
                break;
            }
        }
    }

    /**
     * Being public, it can be called directly as well as through onClick. Branches that check a
     * busy flag, input validity or network state return before any side effect when the check
     * fails.
     */
    public final void performAction() {
         switch (kind) {
             case 0:
             {
                 // This is the success dialog of the forgot-password flow, and confirming it
                 // closes that screen.
                 ForgotPasswordResultTask task = (ForgotPasswordResultTask)target;
                 task.activity.finish();
                 break;
             }
             case 1:
             {
                 ForgotPasswordResultTask2 task = (ForgotPasswordResultTask2) target;
                 task.activity.finish();
                 break;
             }
             case 2:
             {
                 ForgotPasswordResultTask2 task = (ForgotPasswordResultTask2) target;
                 // The reset screen names and resets the account that the code was texted to.
                 app.clinic.model.SessionManager.getInstance().cachedSource = task.activity.regionCode;
                 // This only starts ResetPasswordActivity; unlike kind 1, the current screen is
                 // not finished and stays on the back stack.
                 Intent intent = new Intent(task.activity, ResetPasswordActivity.class);
                 task.activity.startActivity(intent);
                 break;
             }
             case 3:
             {
                 // Confirming does nothing for kinds 3, 5, 6, 14, 18, 21 and 23.
                 break;
             }
             case 4:
             {
                 RegisterResultRunnable task = (RegisterResultRunnable) target;
                 task.activity.finish();
                 break;
             }
             case 5:
             case 6:
                 break;
             case 7:
             {
                 RegisterResultRunnable2 task = (RegisterResultRunnable2) target;
                 task.activity.finish();
                 break;
             }
             case 8:
             {
                 ResetPasswordResultTask task = (ResetPasswordResultTask) target;
                 Intent intent = new Intent(task.activity, LoginForCNActivity.class);
                 // With NEW_TASK and CLEAR_TOP, an existing login screen in the task is reused and
                 // the activities above it are closed; finish() also drops the reset screen
                 // itself.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 task.activity.startActivity(intent);
                 task.activity.finish();
                 break;
             }
             case 9:
             {
                 FeedbackDetailActivity pageContext = (FeedbackDetailActivity)target;
                 // isBusy blocks a second delete while one is outstanding. It is set only after
                 // the feedback item and a non-empty recordId are confirmed, so an early return
                 // leaves the flag as it was.
                 if (pageContext.isBusy) {
                     return;
                 }
                 FeedbackItem feedback = pageContext.feedbackItem;
                 if (feedback == null) {
                     return;
                 }
                 String recordIdentifier = feedback.recordId;
                 if (recordIdentifier == null || recordIdentifier.length() == 0) {
                     return;
                 }
                 pageContext.isBusy = true;
                 // The returned instance is discarded, and the host comes from the static
                 // getDsdHost.
                 ApiUrls.getInstance();
                 // The record id is appended unchanged. For recordId abc the URL is the DSD host
                 // followed by /delete/record?recordId=abc.
                 String url = ApiUrls.getDsdHost() + "/delete/record?recordId=" + recordIdentifier;
                 FeedbackDetailLoader loader = new FeedbackDetailLoader(url, pageContext, null);
                 // The loader runs on the IO dispatcher, inside the coroutine scope that
                 // ChineseTypeMapper derives from the feedback page.
                 CoroutineLauncher.launch(ChineseTypeMapper.scopeOf(pageContext), AppCoroutineScopes.ioDispatcher, loader, 2);
                 break;
             }
             case 10:
             {
                 Log.d("####", "clicked ok button when deleting dsd");
                 AboutActivity activity = (AboutActivity) target;
                 File imagesDir = AppUtils.getImagesDir();
                 File videosDir = AppUtils.getVideosDir();
                 File modelsDir = AppUtils.getModelsDir();
                 // All three directories are deleted in full before refreshCacheSize is called on
                 // the About screen, so the refresh runs after every deletion.
                 AppUtils.deleteRecursively(imagesDir);
                 AppUtils.deleteRecursively(videosDir);
                 AppUtils.deleteRecursively(modelsDir);
                 activity.refreshCacheSize();
                 break;
             }
             case 11:
             {
                 LogoutClickListener activity = (LogoutClickListener) target;
                 // Logout runs before the welcome-screen check. When WelcomeActivity is not on
                 // top, logout runs a second time and the welcome screen is started. The current
                 // activity finishes in both paths.
                 SessionManager.getInstance().logout();
                 Context appContext = activity.activity.getApplicationContext();
                 if (AppUtils.isActivityOnTop(appContext, WelcomeActivity.class)) {
                     Log.d("####", "WelcomeActivity is running.");
                 } else {
                     // 清除本地用户凭据
                     SessionManager.getInstance().logout();
                     activity.activity.startActivity(new Intent(activity.activity, WelcomeActivity.class));
                 }
                 // 完成当前的活动
                 activity.activity.finish();
                 break;
             }
             case 12:
             {
                 // Same logout sequence as kind 11, but reached from the organisation-binding
                 // result task and using its activity.
                 BindOrgInfoResultTask task = (BindOrgInfoResultTask) target;
                 SessionManager.getInstance().logout();
                 Context appContext = task.activity.getApplicationContext();
                 if (AppUtils.isActivityOnTop(appContext, WelcomeActivity.class)) {
                     Log.d("####", "WelcomeActivity is running.");
                 } else {
                     // 清除本地用户凭据
                     SessionManager.getInstance().logout();
                     Intent intent = new Intent(task.activity, WelcomeActivity.class);
                     task.activity.startActivity(intent);
                 }
                 // 完成当前的活动
                 task.activity.finish();
                 break;
             }
             case 13:
             {
                 ChangeEmailResultTask task = (ChangeEmailResultTask) target;
                 task.activity.finish();
                 break;
             }
             case 14:
                 break;
             case 15:
             {
                 String endpoint = "";
                 UnbindEmailActivity activity = (UnbindEmailActivity) target;
                 if (activity.isBusy) {
                     return;
                 }
                 String emailAddress = activity.usernameEdit.getText().toString();
                 // If isEmail rejects the typed address, the press ends before the busy flag, the
                 // loading view or any request.
                 if (!AppUtils.isEmail(emailAddress)) {
                     return;
                 }
                 String identityServiceUrl = ConfigStore.getValue("corehost");
                 // The endpoint stays empty when the corehost config value is blank; otherwise it
                 // is that host joined with the email-removal path.
                 if (!AppUtils.isBlank(identityServiceUrl)) endpoint = UrlBuilder.join(identityServiceUrl, "/api2/user/email/remove");
                 activity.isBusy = true;
                 activity.showLoading();
                 // pageTitle is preset to the generic error string so FailureRunnable has a
                 // message if the request cannot be sent.
                 activity.pageTitle = activity.getString(R.string.unexpected_error);
                 HttpRequester requester = new HttpRequester();
                 // A false return from delete2 means the request was not started: busy is cleared
                 // and FailureRunnable kind 2 runs on the UI thread. Otherwise the outcome is left
                 // to the NavigationRequestCallback built with kind 20.
                 if (!requester.delete2(endpoint, new NavigationRequestCallback(20, activity))) {
                     activity.isBusy = false;
                     activity.runOnUiThread(new FailureRunnable(activity, 2, activity.pageTitle));
                 }
                 break;
             }
             case 16:
             {
                 // Mirrors kind 15 for a phone number, using the isPhoneNumber check, the
                 // phone-removal path, callback kind 21 and FailureRunnable kind 3.
                 UnbindPhoneNumberActivity activity = (UnbindPhoneNumberActivity) target;
                 if (activity.isBusy) {
                     return;
                 }
                 String phoneNumber = activity.usernameEdit.getText().toString();
                 if (!AppUtils.isPhoneNumber(phoneNumber)) {
                     return;
                 }
                 String endpoint = "";
                 String identityServiceUrl = ConfigStore.getValue("corehost");
                 if (!AppUtils.isBlank(identityServiceUrl)) endpoint = UrlBuilder.join(identityServiceUrl, "/api2/user/phone/remove");
                 activity.isBusy = true;
                 activity.showLoading();
                 activity.pageTitle = activity.getString(R.string.unexpected_error);
                 HttpRequester requester = new HttpRequester();
                 if (!requester.delete2(endpoint, new NavigationRequestCallback(21, activity))) {
                     activity.isBusy = false;
                     activity.runOnUiThread(new FailureRunnable(activity, 3, activity.pageTitle));
                 }
                 break;
             }
             case 17:
             {
                 VerifyEmailResultRunnable task = (VerifyEmailResultRunnable) target;
                 task.activity.finish();
                 break;
             }
             case 18:
                 break;
             case 19:
             {
                 // 关闭页面
                 AddDeviceActivity page = (AddDeviceActivity)((ActionRunnable)target).target;
                 page.finish();
                 break;
             }
             case 20:
             {
                 ReceiverViewHolder holder = (ReceiverViewHolder)target;
                 // Network state is refreshed before it is read, so the check sees a current
                 // value; when offline, a toast is shown and the press ends.
                 AppUtils.updateNetworkState();
                 if (!AppUtils.isNetworkConnected()) {
                     AppUtils.showNoInternetToast();
                     return;
                 }
                 // requesting blocks a second submit while one is pending, and a missing
                 // receiverInfo ends the press.
                 if (holder.receiverInfo == null || holder.requesting) {
                     return;
                 }
                 // 更新已选数据接收者列表
                 holder.activity.receiverNames.clear();
                 // 将全部数据接收者添加到已选列表中
                 holder.activity.receiverNames.addAll(holder.receiverInfo.tagSet);
                 // An empty tagSet leaves the selection empty and submits nothing. Otherwise the
                 // request sends the name "all" with the receiver's custId, and a false return
                 // reports the activity's pageTitle as the error.
                 if (holder.activity.receiverNames.size() > 0) {
                     String receiverName = "all";
                     String receiverCode = holder.receiverInfo.custId;
                     if (!holder.submitReceiverRequest(receiverName, receiverCode)) {
                         holder.reportError(holder.activity.pageTitle);
                     }
                 }
                 break;
             }
             case 21:
                 break;
             case 22:
             {
                 AddDeviceUserViewHolder holder = (AddDeviceUserViewHolder)target;
                 AppUtils.updateNetworkState();
                 if (!AppUtils.isNetworkConnected()) {
                     AppUtils.showNoInternetToast();
                     return;
                 }
                 // selected is set before the request and cleared only when delete2 fails to
                 // start, so it also guards against repeated taps.
                 if (holder.user == null || holder.selected) return;
                 ApiUrls.getInstance();
                 // For userId 42 the URL is the device-scan base followed by /user/42.
                 String url = ApiUrls.getDeviceScanUrl() + "/user/" + holder.user.userId;
                 holder.selected = true;
                 holder.activity.showLoading();
                 holder.activity.pageTitle = holder.activity.getString(R.string.unexpected_error);
                 HttpRequester requester = new HttpRequester();
                 if (!requester.delete2(url, new NavigationRequestCallback(26, holder))) {
                     holder.selected = false;
                     holder.activity.runOnUiThread(new FailureRunnable(holder, 10, holder.activity.pageTitle));
                 }
                 break;
             }
             case 23:
                 break;
             case 24:
             {
                 // Kinds 24, 25, 26 and 28 follow one pattern: start DeviceManagementActivity with
                 // NEW_TASK and CLEAR_TOP, then finish the current screen. They differ only in how
                 // the screen is taken from target.
                 DeviceAuthorizeActivity pageContext = ((DeviceAuthorizeUiTask)target).activity;
                 final Intent intent = new Intent(pageContext, DeviceManagementActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 pageContext.startActivity(intent);
                 pageContext.finish();
                 break;
             }
             case 25:
             {
                 DeviceTransferActivity pageContext = ((DeviceTransferRunnable)target).activity;
                 final Intent intent = new Intent(pageContext, DeviceManagementActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 pageContext.startActivity(intent);
                 pageContext.finish();
                 break;
             }
             case 26:
             {
                 // The screen is reached through an ActionRunnable's target, as in kind 19.
                 DeviceUnbindActivity pageContext = (DeviceUnbindActivity)((ActionRunnable)target).target;
                 final Intent intent = new Intent(pageContext, DeviceManagementActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 pageContext.startActivity(intent);
                 pageContext.finish();
                 break;
             }
             case 27:
             {
                 InviteUserTask task = (InviteUserTask)target;
                 task.activity.finish();
                 break;
             }
             case 28:
             {
                 RevokeDeviceTask task = (RevokeDeviceTask)target;
                 final Intent intent = new Intent(task.activity, DeviceManagementActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 task.activity.startActivity(intent);
                 task.activity.finish();
                 break;
             }
             default:
             {
                 // Any kind outside 0 to 28 lands here, so target must then be an
                 // UpdateAuthorizationRunnable.
                 UpdateAuthorizationRunnable task = (UpdateAuthorizationRunnable) target;
                 task.activity.finish();
                 break;
             }
        }
    }
}
