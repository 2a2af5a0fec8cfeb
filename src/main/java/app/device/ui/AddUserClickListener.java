/*
 * Handles the add button on a user row of UserSearchResultView for whichever host activity the
 * result view has set, and for both if both are set. For AddDeviceUserActivity it requires an
 * expiry value, then posts a request that adds the row's user to the device, handled by
 * AddDeviceUserCallback code 0. For AddDeviceDataReceiverActivity it records the chosen user,
 * queues the single name "all" and starts the receiver load that ActivityActionRunnable continues.
 * In both branches hasLoadedData is set on entry as a click guard, with a delayed task posted 3
 * seconds later.
 */
package app.device.ui;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.UserInfo;
import app.dialog.ErrorDialog;
import app.style.DialogStyle;
import app.settings.handlers.FailureRunnable;
import app.state.AppState;
import app.loading.LoadingState;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

public final class AddUserClickListener implements View.OnClickListener {
    public final UserViewHolder viewHolder;

    public AddUserClickListener(UserViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        UserSearchResultView resultView = viewHolder.resultView;
        AddDeviceUserActivity userActivity = resultView.userActivity;
        if (userActivity != null) {
            // The holder's selectedUser is read at click time, so the request uses whatever user
            // the holder last held.
            UserInfo userInfo = viewHolder.selectedUser;
            if (!userActivity.hasLoadedData) {
                userActivity.hasLoadedData = true;

                // new Handler() with no argument binds to the looper of the current thread. Clicks
                // arrive on the UI thread, so AddUserTask code 1 runs there after 3000 ms.
                Handler handler = new Handler();
                Runnable r = new AddUserTask(userActivity, 1);
                handler.postDelayed(r, 3000);

                // The activity's selectedUser holds the value sent as expireTime. When it is
                // blank, an error tip is shown and no request is made.
                if (AppUtils.isBlank(userActivity.selectedUser)) {
                    AppState.loadingState = new LoadingState();
                    ErrorDialog dialog = ErrorDialog.newInstance(R.drawable.error, userActivity.getString(R.string.add_device_user_tip));
                    dialog.prepare();
                    DialogStyle dialogStyle = new DialogStyle();
                    dialogStyle.gravity = Gravity.CENTER_VERTICAL;
                    dialog.style = dialogStyle;
                    // apply runs once after the style is set and again after the colour and corner
                    // radius are set, and then the dialog is shown.
                    dialog.apply();
                    dialog.setBackgroundColor(AppColors.white);
                    dialog.cornerRadius = 100.0F;
                    dialog.apply();
                    dialog.show();
                } else if (!userActivity.isRequesting) {
                    if (userActivity.popupWindow != null) {
                        userActivity.popupWindow.dismiss();
                    }

                    userActivity.hideKeyboard();

                    String url = ApiUrls.getInstance().getDeviceScanUrl() + "/v2/user";

                    JSONObject params = new JSONObject();
                    try {
                        // custId comes from the row's user, number comes from the device the
                        // screen was opened for, and memo is always empty.
                        params.put("custId", userInfo.id);
                        params.put("expireTime", userActivity.selectedUser);
                        params.put("memo", "");
                        params.put("number", userActivity.deviceData.number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("#### Request-PARAMS", params.toString());

                    userActivity.isRequesting = true;
                    userActivity.showLoading();

                    userActivity.pageTitle = userActivity.getString(R.string.unexpected_error);
                    HttpRequester requester = new HttpRequester();
                    AddDeviceUserCallback callback = new AddDeviceUserCallback(userActivity, 0);
                    boolean result = requester.post2(url, params, callback);
                    // A false return means no request went out, so isRequesting is released and
                    // FailureRunnable code 9 reports pageTitle on the UI thread.
                    if (!result) {
                        String msg = userActivity.pageTitle;
                        userActivity.isRequesting = false;
                        userActivity.runOnUiThread(new FailureRunnable(userActivity, 9, msg));
                    }
                }
            }
        }

        AddDeviceDataReceiverActivity deviceDataReceiverActivity = resultView.receiverActivity;
        if (deviceDataReceiverActivity != null) {
            UserInfo userInfo = viewHolder.selectedUser;
            if (!deviceDataReceiverActivity.hasLoadedData) {
                deviceDataReceiverActivity.hasLoadedData = true;

                Handler handler = new Handler();
                // Step 0 clears hasLoadedData after 3000 ms, so this branch accepts at most one
                // click every 3 seconds.
                Runnable r = new ActivityActionRunnable(deviceDataReceiverActivity, 0);
                handler.postDelayed(r, 3000);

                // The guard is already set at this point, so a click during a request also stays
                // blocked until the delayed reset.
                if (deviceDataReceiverActivity.isRequesting) {
                    return;
                }

                // The user is stored even when null, but the load below runs only for a non-null
                // user.
                deviceDataReceiverActivity.inviteUserRequest = userInfo;

                if (userInfo != null) {
                    if (deviceDataReceiverActivity.popupWindow != null) {
                        deviceDataReceiverActivity.popupWindow.dismiss();
                    }

                    deviceDataReceiverActivity.hideKeyboard();

                    // The queue is reset to the single name "all", which is taken off at once and
                    // leaves the queue empty. When the request succeeds, ActivityActionRunnable
                    // step 1 finds no names left and finishes.
                    deviceDataReceiverActivity.userNames.clear();
                    deviceDataReceiverActivity.userNames.add("all");

                    if (deviceDataReceiverActivity.userNames.size() > 0) {
                        String userName = (String) deviceDataReceiverActivity.userNames.get(0);
                        deviceDataReceiverActivity.userNames.remove(0);
                        boolean result = deviceDataReceiverActivity.loadReceivers(userName);
                        if (!result) {
                            String msg = deviceDataReceiverActivity.pageTitle;
                            deviceDataReceiverActivity.showError(msg);
                        }
                    }
                }
            }
        }
    }
}
