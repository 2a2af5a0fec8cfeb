/*
 * Handles a tap on a row's add button in the device authorization list. It checks the row's user,
 * validates the typed license code and the chosen expiration date, and then posts an authorization
 * request whose result goes to DeviceAuthorizeCallback. Two activity flags guard against repeats.
 * The submitting flag is raised on an accepted tap, and DeviceAuthorizeUiTask kind 0 is scheduled
 * 3000 ms later. The searching flag is raised just before the request and is lowered here only
 * when the request cannot be started.
 */
package app.device.ui;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;

import app.clinic.model.UserInfo;
import app.dialog.ErrorDialog;
import app.dialog.MessageDialog;
import app.settings.handlers.FailureRunnable;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.loading.LoadingState;
import app.style.DialogStyle;
import org.json.JSONException;
import org.json.JSONObject;
import app.state.AppState;

public final class AuthorizeClickListener implements View.OnClickListener {
    public final DeviceAuthorizeViewHolder holder;

    public AuthorizeClickListener(DeviceAuthorizeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The bound user can be null before the row is bound; the whole tap is then ignored,
        // including the focus and keyboard handling at the end.
        UserInfo user = holder.device;
        if (user != null) {
            boolean blankUserId = AppUtils.isBlank(user.userId);
            DeviceAuthorizeActivity activity = holder.activity;
            if (!blankUserId) {
                String userId = holder.device.userId;
                // While submitting is true, further taps skip validation and the request entirely,
                // but they still clear focus and hide the keyboard.
                if (!activity.submitting) {
                    activity.submitting = true;
                    // A Handler made with no looper uses the calling thread's looper; onClick runs
                    // on the main thread, so the delayed task also runs there.
                    Handler handler = new Handler();
                    handler.postDelayed(new DeviceAuthorizeUiTask(activity, 0), 3000);
                    if (!AppUtils.isBlank(userId)) {
                        AppState.loadingState = new LoadingState();
                        String licenseCode = activity.licenseCodeEdit.getText().toString().trim();
                        // The code is trimmed first, so a code of only spaces counts as missing. A
                        // tip dialog styled with mode 16 is built and no request is sent.
                        if (AppUtils.isBlank(licenseCode)) {
                            String title = activity.getString(R.string.tip);
                            MessageDialog dialog = MessageDialog.newInstance(title, activity.getString(R.string.add_device_tip2), activity.getString(R.string.ok));
                            DialogStyle style = new DialogStyle();
                            style.mode = 16;
                            dialog.setDialogStyle(style);
                        } else if (AppUtils.isBlank(activity.selectedDate)) {
                            AppState.loadingState = new LoadingState();
                            ErrorDialog dialog = ErrorDialog.newInstance(R.drawable.error, activity.getString(R.string.add_device_user_tip));
                            dialog.initViews();
                            DialogStyle style = new DialogStyle();
                            style.mode = 16;
                            dialog.dialogStyle = style;
                            dialog.applyStyle();
                            dialog.setBackgroundColor(AppColors.white);
                            dialog.dialogElevation = 100.0F;
                            dialog.applyStyle();
                            dialog.show();
                        } else if (!activity.searching) {
                            // The agreement checkbox state is sent as addReceiver, true when it is
                            // ticked.
                            boolean includeBinding = activity.agreeCheckBox.isChecked();
                            String url = ApiUrls.getInstance().getDeviceScanUrl() + "/auth";
                            JSONObject params = new JSONObject();
                            try {
                                params.put("userId", userId);
                                params.put("expireTime", activity.selectedDate);
                                params.put("addReceiver", includeBinding);
                                params.put("secret", licenseCode);
                                params.put("number", activity.deviceInfo.number);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The license code is masked in the log
                            Log.d("#### Request-PARAMS", params.toString().replace(JSONObject.quote(licenseCode), "\"***\""));
                            activity.searching = true;
                            activity.showLoading();
                            // The generic unexpected-error text is stored first so that it is the
                            // message shown if the request cannot be started.
                            activity.pageTitle = activity.getString(R.string.unexpected_error);
                            // post2 returning false means the request never started. Searching is
                            // lowered so the user can retry, and FailureRunnable kind 11 shows the
                            // stored message on the UI thread.
                            if (!new HttpRequester().post2(url, params, new DeviceAuthorizeCallback(activity, 0))) {
                                String message = activity.pageTitle;
                                activity.searching = false;
                                activity.runOnUiThread(new FailureRunnable(activity, 11, message));
                            }
                        }
                    }
                }
            }
            // This runs for every tap whose row has a user, whether or not a request was sent.
            activity.searchView.clearFocus();
            activity.hideKeyboardFor(activity.licenseCodeEdit);
        }
    }
}
