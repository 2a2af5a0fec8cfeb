/*
 * Runs one deferred follow-up, chosen by an integer code, against a single target fixed at
 * construction. Many branches close out a finished request. They hide loading, in most cases
 * replace AppState.state with a new LoadingState and sometimes set refreshMode to 1, then show a
 * success dialog whose confirm callback is a new handler built from a fixed code and this
 * runnable. Retry branches decrement a counter on an activity and reissue its request, some only
 * while that activity is not finished or destroyed. Other branches complete a pending task, pause
 * video, or drive measurement lifecycle and trigger registration.
 */
package app.settings.handlers;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import app.zendenor.StatisticUiTask;
import app.zendenor.StatisticUpdateTask;
import app.clinic.model.UserInfo;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.ReceiverViewHolder;
import app.dialog.ErrorDialog;
import app.dialog.MessageDialog;
import app.dialog.MessageDialog2;
import app.style.DialogStyle;
import app.dsd.listener.DsdDetailTask;
import app.dsd.listener.DsdRefreshTask;
import app.dsd.listener.NewDsdRefreshTask;
import app.dsd.listener.ReportRunnable;
import app.face.listeners.FaceRunnable;
import app.loading.LoadingState;
import app.login.ui.ActionClickListener;
import app.state.AppState;
import app.support.Analytics;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.delegate.DelegateHolder;
import c5.TriggerRegistrar;
import c5.MeasurementHelper;
import c5.LifecycleMeasurement;
import c5.MeasurementService;
import c5.AppBackgroundedStep;
import c5.MeasurementLog;
import c5.TriggerRegistrarTask;
import c5.MeasurementFlags;
import ic.MeasurementServiceHolder;
import mlkit.vision.CallbackDispatcher;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDLayout;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.face.FaceLayout;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

/**
 * Dispatches many unrelated callbacks through one Runnable. `action` picks the branch, and
 * `target` must be the exact type that branch casts to, or run() throws ClassCastException. Any
 * value outside 0–28 falls to the default branch, which expects a MeasurementService.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Both fields are set once by the constructor and only read in run(). Nothing checks them
     * here, so a mismatched pair fails only when run() executes.
     */
    public final int action;
    public final Object target;

    public ActionRunnable(final int action, final Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            // Loading is hidden before the dialog appears. The confirm callback is ActionHandler
            // code 9, given this runnable, which still carries the activity as target. Cases 1 and
            // 2 follow the same pattern with codes 10 and 11.
            case 0: {
                final ChangeUsernameActivity activity = (ChangeUsernameActivity) target;
                activity.hideLoading();
                MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(9, this));
                break;
            }
            case 1: {
                final UnbindEmailActivity activity = (UnbindEmailActivity) target;
                activity.hideLoading();
                MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(10, this));
                break;
            }
            case 2: {
                final UnbindPhoneNumberActivity activity = (UnbindPhoneNumberActivity) target;
                activity.hideLoading();
                MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(11, this));
                break;
            }
            // Only clears the blocking flag on the given AppUtils instance. Nothing is shown and
            // no state is reset.
            case 3: {
                ((AppUtils) target).blocking = false;
                break;
            }
            case 4: {
                final AddDeviceActivity activity = (AddDeviceActivity) target;
                activity.hideLoading();

                // AppState.state is replaced before the dialog opens, so the new state is already
                // in place when the confirm callback (ActionClickListener code 19) runs.
                AppState.state = new LoadingState();

                MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.success), activity.getString(R.string.add_device_tip4), activity.getString(R.string.ok));
                dialog.onConfirm = new ActionClickListener(19, this);

                // A fresh style with text size 16 is passed to showWithConfirmStyle. Cases 4 and 9
                // share this setup.
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.showWithConfirmStyle(style);
                break;
            }
            case 5: {
                final ReceiverViewHolder holder = (ReceiverViewHolder) target;
                final AddDeviceDataReceiverActivity activity = holder.activity;

                // receiverNames works as a queue consumed one name per run. With ["a", "b"], this
                // run submits "a" and leaves ["b"]. Only a run that finds the list empty refreshes
                // content, sets refreshMode to 1 and shows success with ActionHandler code 14.
                if (activity.receiverNames.size() == 0) {
                    activity.updateContent();
                    activity.hideLoading();
                    AppState.state = new LoadingState();
                    AppState.refreshMode = 1;
                    MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(14, this));
                } else if (activity.receiverNames.size() > 0) {
                    String name = (String) activity.receiverNames.get(0);
                    // The head is removed before it is submitted, so a name whose request fails is
                    // not offered again by a later run.
                    activity.receiverNames.remove(0);

                    // A false result is reported through reportError with the activity's
                    // pageTitle. A true result leaves any follow-up to the holder.
                    boolean result = holder.submitReceiverRequest(name, holder.receiverInfo.custId);

                    if(!result) {
                        holder.reportError(activity.pageTitle);
                    }
                }
                break;
            }
            case 6: {
                // The DelegateHolder's own target must be an AddDeviceUserActivity. Only its
                // loadingDialog is completed, with no dialog or state change.
                DelegateHolder delegateHolder = (DelegateHolder) target;
                AddDeviceUserActivity activity = (AddDeviceUserActivity) delegateHolder.target;
                activity.loadingDialog.complete();
                break;
            }
            case 7: {
                AddDeviceUserViewHolder userViewHolder = (AddDeviceUserViewHolder) target;
                final AddDeviceUserActivity activity = userViewHolder.activity;

                activity.hideLoading();

                // Removes only the first user whose id equals the holder's user id. Breaking right
                // after remove() keeps the shifted indices from being read. With no match the list
                // is unchanged.
                for (int i = 0; i < activity.userNames.size(); i++) {
                    UserInfo user = (UserInfo) activity.userNames.get(i);
                    if (user.id.equals(userViewHolder.user.id)) {
                        activity.userNames.remove(i);
                        break;
                    }
                }

                AppState.state = new LoadingState();
                AppState.refreshMode = 1;
                MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(16, this));
                break;
            }
            case 8: {
                // This target is app.versioning.ActionHandler, a different class from the
                // ActionHandler used in cases 0–2. Its own target must be a
                // DeviceAuthorizeActivity.
                DeviceAuthorizeActivity deviceAuthorizeActivity = (DeviceAuthorizeActivity) ((app.versioning.ActionHandler) target).target;
                deviceAuthorizeActivity.loadingTask.complete();
                break;
            }
            case 9: {
                final DeviceUnbindActivity activity = (DeviceUnbindActivity) target;
                activity.hideLoading();

                AppState.state = new LoadingState();

                // Same sequence as case 4, with the unbind message and ActionClickListener code 26
                // as the confirm callback.
                MessageDialog dialog = MessageDialog.alert(activity.getString(R.string.success), activity.getString(R.string.unbind_device_succeeded), activity.getString(R.string.ok));
                dialog.onConfirm = new ActionClickListener(26, this);

                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.showWithConfirmStyle(style);
                break;
            }
            case 10: {
                final DeviceUpdateActivity activity = (DeviceUpdateActivity) target;
                activity.hideLoading();
                AppState.state = new LoadingState();
                AppState.refreshMode = 1;
                MessageDialog2.create(activity.getString(R.string.success)).show(new ActionHandler(17, this));
                break;
            }
            case 11: {
                // Cases 11 to 13 each unwrap a holder's target to reach the activity and complete
                // one pending task on it. No UI or AppState change follows.
                InviteUserActivity activity = (InviteUserActivity) ((CallbackDispatcher) target).target;
                activity.pendingRequest.complete();
                break;
            }
            case 12: {
                SetExtensionTimeActivity activity = (SetExtensionTimeActivity) ((DelegateHolder) target).target;
                activity.actionMenu.complete();
                break;
            }
            case 13: {
                app.versioning.ActionHandler holder = (app.versioning.ActionHandler) target;
                UpdateDeviceAuthorizationActivity activity = (UpdateDeviceAuthorizationActivity) holder.target;
                activity.deviceInfoTask.complete();
                break;
            }
            case 14: {
                final DSDActivity activity = (DSDActivity) target;
                activity.hideLoading();

                // Two analytics events record the failure: "dsd_upload_failed" with no parameters,
                // then "dsd_failed" with reason "uploading failed". Case 19 repeats this branch
                // exactly for NewDSDActivity.
                Analytics.logEvent("dsd_upload_failed", null);

                Bundle params = new Bundle();
                params.putString("reason", "uploading failed");
                Analytics.logEvent("dsd_failed", params);

                AppState.state = new LoadingState();

                ErrorDialog dialog = ErrorDialog.create(R.drawable.error, activity.getString(R.string.uploading_failed));
                // prepare() runs before any styling. refresh() follows the button style and again
                // the background and width changes, and show() comes last.
                dialog.prepare();
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.buttonStyle = style;
                dialog.refresh();
                dialog.setBackgroundColor(AppColors.white);
                dialog.widthPercent = 100.0f;
                dialog.refresh();
                dialog.show();
                break;
            }
            case 15: {
                DsdRefreshTask task = (DsdRefreshTask) target;
                DSDActivity activity = task.activity;
                // Skipped once the activity is finished. Otherwise requestSource drops by one, for
                // example from 3 to 2, before the same dsdId is requested again. Cases 16, 18, 20
                // and 21 follow this guarded pattern with their own counter and loader.
                if (!activity.finished) {
                    activity.requestSource -= 1;
                    activity.requestDsdById(activity.dsdId);
                }
                break;
            }
            case 16: {
                DsdDetailTask task = (DsdDetailTask) target;
                DSDDetailActivity activity = task.activity;
                if (!activity.destroyed) {
                    activity.retryCount -= 1;
                    activity.loadDsd(activity.dsdId);
                }
                break;
            }
            case 17: {
                final DSDLayout layout = (DSDLayout) target;
                VideoView videoView = layout.videoView;

                // Acts only while the video is playing: the current position is logged, playback
                // is paused and the play overlay is made visible. A stopped video is left as is.
                // Case 22 does the same for FaceLayout.
                if (videoView.isPlaying()) {
                    Log.d("####", "getCurrentPosition: " + videoView.getCurrentPosition());
                    videoView.pause();
                    layout.playView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 18: {
                ReportRunnable task = (ReportRunnable) target;
                DSDReportActivity activity = task.activity;
                if (!activity.destroyed) {
                    activity.loadState -= 1;
                    activity.fetchReport(activity.dsdId);
                }
                break;
            }
            case 19: {
                final NewDSDActivity activity = (NewDSDActivity) target;
                activity.hideLoading();

                Analytics.logEvent("dsd_upload_failed", null);

                Bundle params = new Bundle();
                params.putString("reason", "uploading failed");
                Analytics.logEvent("dsd_failed", params);

                AppState.state = new LoadingState();

                ErrorDialog dialog = ErrorDialog.create(R.drawable.error, activity.getString(R.string.uploading_failed));
                dialog.prepare();
                DialogStyle style = new DialogStyle();
                style.textSize = 16;
                dialog.buttonStyle = style;
                dialog.refresh();
                dialog.setBackgroundColor(AppColors.white);
                dialog.widthPercent = 100.0f;
                dialog.refresh();
                dialog.show();
                break;
            }
            case 20: {
                NewDsdRefreshTask task = (NewDsdRefreshTask) target;
                NewDSDActivity activity = task.activity;
                if (!activity.destroyed) {
                    activity.pendingAction -= 1;
                    activity.submitDsd(activity.dsdId);
                }
                break;
            }
            case 21: {
                FaceRunnable runnable = (FaceRunnable) target;
                FaceActivity activity = runnable.activity;
                if (!activity.destroyed) {
                    activity.pendingRequest -= 1;
                    activity.loadFaceModel(activity.itemId);
                }
                break;
            }
            case 22: {
                final FaceLayout layout = (FaceLayout) target;
                VideoView videoView = layout.videoView;

                if (videoView.isPlaying()) {
                    Log.d("####", "getCurrentPosition: " + videoView.getCurrentPosition());
                    videoView.pause();
                    layout.playIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 23: {
                // Unlike the guarded retry cases, cases 23 to 27 decrement their counter and
                // reload with no finished or destroyed check. Case 23 requests cases from 0, and
                // case 24 requests the report for the current timeUnit.
                StatisticUiTask task = (StatisticUiTask) target;
                CaseStatisticActivity activity = task.activity;
                activity.selectedReportType -= 1;
                activity.requestCases(0);
                break;
            }
            case 24: {
                StatisticUiTask task = (StatisticUiTask) target;
                CaseStatisticActivity activity = task.activity;
                activity.selectedReportType -= 1;
                activity.requestReport(activity.timeUnit);
                break;
            }
            case 25: {
                StatisticUpdateTask task = (StatisticUpdateTask) target;
                StatisticActivity activity = task.activity;
                // Cases 25, 26 and 27 share retryCount on StatisticActivity, so a retry of any of
                // the three loads lowers the same counter.
                activity.retryCount -= 1;
                activity.loadDeviceStatistic();
                break;
            }
            case 26: {
                StatisticUpdateTask task = (StatisticUpdateTask) target;
                StatisticActivity activity = task.activity;
                activity.retryCount -= 1;
                activity.loadCaseStatistic(0);
                break;
            }
            case 27: {
                StatisticUpdateTask task = (StatisticUpdateTask) target;
                StatisticActivity activity = task.activity;
                activity.retryCount -= 1;
                activity.loadFriendStatistic();
                break;
            }
            case 28: {
                // holder.o must be a LifecycleMeasurement. It is cast again at every use, so any
                // other type fails at the first call below.
                final AppBackgroundedStep task = (AppBackgroundedStep) target;
                final MeasurementServiceHolder holder = task.o;
                ((LifecycleMeasurement) holder.o).p();
                ((LifecycleMeasurement) holder.o).e().y.b("Application going to the background");
                ((LifecycleMeasurement) holder.o).n().F.a(true);

                // Field p is set to true after p() is called once more, and before the engagement
                // step below.
                LifecycleMeasurement measurement = (LifecycleMeasurement) holder.o;
                measurement.p();
                measurement.p = true;

                // When l().D() is true, both r calls are skipped. Otherwise the flag read by A decides
                // whether r.a(false, false, j) runs before or after r.c.a().
                if (!((LifecycleMeasurement) holder.o).l().D()) {
                    boolean maxEngagementTime = ((LifecycleMeasurement) holder.o).l().A(null, MeasurementFlags.RECORD_ENGAGEMENT_BEFORE_RESET);
                    // j is task.n and is passed as the third argument of r.a in both call orders.
                    long j = task.n;

                    if (maxEngagementTime) {
                        ((LifecycleMeasurement) holder.o).r.a(false, false, j);
                        ((LifecycleMeasurement) holder.o).r.c.a();
                    } else {
                        ((LifecycleMeasurement) holder.o).r.c.a();
                        ((LifecycleMeasurement) holder.o).r.a(false, false, j);
                    }
                }

                // The logged background timestamp is task.m, a boxed Long passed straight to the
                // log call.
                MeasurementLog logger = ((LifecycleMeasurement) holder.o).e();
                Long l = task.m;
                logger.x.c("Application backgrounded at: timestamp_millis", l);
                break;
            }
            // h(config) is called before canRegisterTriggers() is read. Only a true result starts
            // work, on a new thread running TriggerRegistrarTask with 3. Otherwise a log line is the
            // only effect.
            default: {
                final MeasurementService measurement = (MeasurementService) target;
                final MeasurementHelper config = measurement.x;
                MeasurementService.h(config);

                boolean result = config.canRegisterTriggers();

                if (result) {
                    // g(component) runs on the calling thread before the new thread is started.
                    // Registration then runs off this thread, so run() returns without waiting for
                    // it.
                    TriggerRegistrar component = measurement.B;
                    MeasurementService.g(component);
                    new Thread(new TriggerRegistrarTask(component, 3)).start();
                } else {
                    // The logger is passed to i() before its u field is written to, as h() and g()
                    // are called first on the other paths.
                    MeasurementLog logger = measurement.u;
                    MeasurementService.i(logger);
                    logger.u.b("registerTrigger called but app not eligible");
                }
                break;
            }
        }
    }
}
