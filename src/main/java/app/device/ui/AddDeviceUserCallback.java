/*
 * Turns server replies for the add-device-user screen into UI updates on the given activity. The
 * action number decides how the reply is read. Action 0 expects a data object with a result code.
 * Action 1 expects a data array of users that replaces activity.userNames. Any other value expects
 * a data array that refills activity.userItems. Each branch first clears its busy flag, parses the
 * JSON body, and posts follow-up work to the UI thread: an AddUserTask on success, otherwise a
 * fallback task or FailureRunnable. onFailure posts the same fallbacks as a refused reply, so
 * transport errors and rejected requests end in the same UI.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.UserInfo;
import app.settings.handlers.FailureRunnable;
import app.support.AppUtils;
import app.support.StringCallback;

public final class AddDeviceUserCallback implements StringCallback {
    /**
     * Fixed at construction and read by both onSuccess and onFailure, so the number must match the
     * request whose reply this object handles.
     */
    public final int action;
    public final AddDeviceUserActivity activity;

    public AddDeviceUserCallback(AddDeviceUserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        int messageId;
        String prompt;
        switch (action) {
            case 0: {
                // Cleared before parsing, so every exit of this branch leaves the activity able to
                // send another request, including a JSON error.
                activity.isRequesting = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());

                        // success false, a missing key or malformed JSON all skip to the fallback
                        // below, which shows whatever activity.pageTitle already held.
                        if (dataObj.getBoolean("success")) {
                            JSONObject result = dataObj.getJSONObject("data");
                            if (result != null) {
                                int code = result.getInt("code");
                                // Only code 0 counts as done: AddUserTask 2 is posted and the
                                // method returns before the failure dialog can be queued.
                                if (code == 0) {
                                    activity.isRequesting = false;
                                    activity.runOnUiThread(new AddUserTask(activity, 2));
                                    return;
                                } else {
                                    // Known negative codes pick a specific message and any other
                                    // nonzero code picks the generic one; for example, -3 gives
                                    // add_device_user_error1 and -2 gives add_device_user_error2.
                                    if (-6 == code) {
                                        prompt = activity.getString(R.string.add_device_user_error3);
                                    } else if (-8 == code) {
                                        prompt = activity.getString(R.string.add_device_user_error);
                                    } else if (-1 == code) {
                                        prompt = activity.getString(R.string.add_device_error2);
                                    } else if (-3 == code) {
                                        prompt = activity.getString(R.string.add_device_user_error1);
                                    } else {
                                        prompt = activity.getString(R.string.add_device_user_error2);
                                    }
                                    // Kept in pageTitle so the shared fallback below reads the
                                    // message on the same path as every other failure.
                                    activity.pageTitle = prompt;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached for every outcome except code 0; FailureRunnable gets selector 9 and
                // either the message chosen above or the earlier pageTitle.
                prompt = activity.pageTitle;
                activity.isRequesting = false;
                activity.runOnUiThread(new FailureRunnable(activity, 9, prompt));
                break;
            }
            case 1: {
                messageId = AddDeviceUserActivity.UNUSED_FLAG;
                activity.isBusy = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());

                        if (dataObj.getBoolean("success")) {
                            JSONArray result = dataObj.getJSONArray("data");
                            if (result != null) {
                                // Collected into a fresh list so that userNames is changed only
                                // inside the UI-thread lambda below, in one clear-and-add step.
                                ArrayList<UserInfo> users = new ArrayList<>();

                                // If an element is not an object, getJSONObject throws. The shown
                                // list stays as it was and task 5 runs.
                                for (int i = 0; i < result.length(); i++) {
                                    UserInfo user = new UserInfo(result.getJSONObject(i));
                                    // Entries whose userIdValid is false are dropped without
                                    // notice, here and in the default branch.
                                    if (user.userIdValid) {
                                        users.add(user);
                                    }
                                }

                                activity.isBusy = false;
                                // Both posts go to the same UI queue in this order, so userNames
                                // is already replaced when AddUserTask 4 runs; swapping them would
                                // let the task see the old list.
                                activity.runOnUiThread(() -> { activity.userNames.clear(); activity.userNames.addAll(users); });
                                activity.runOnUiThread(new AddUserTask(activity, 4));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A null response or success false also ends here with AddUserTask 5.
                activity.isBusy = false;
                activity.runOnUiThread(new AddUserTask(activity, 5));
                break;
            }
            default:
                messageId = AddDeviceUserActivity.UNUSED_FLAG;
                activity.isBusy = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());
                        // On a refused reply, only errorCode "403" is recorded, as pageTitle
                        // "403". Any other code leaves pageTitle unchanged, and so does a missing
                        // errorCode key, which throws. AddUserTask 0 runs next either way.
                        if (!dataObj.getBoolean("success")) {
                            String errorCode = dataObj.getString("errorCode");
                            if (!AppUtils.isBlank(errorCode) && errorCode.equals("403")) {
                                activity.pageTitle = "403";
                            }
                        } else {
                            JSONArray result = dataObj.getJSONArray("data");
                            if (result != null) {
                                // Unlike action 1, this clears and refills activity.userItems in
                                // place on the callback's thread. A JSON error partway through
                                // leaves the list cleared or partly filled before AddUserTask 0
                                // runs.
                                ArrayList<UserInfo> items = activity.userItems;
                                items.clear();
                                for (int i = 0; i < result.length(); i++) {
                                    UserInfo user = new UserInfo(result.getJSONObject(i));
                                    if (user.userIdValid) {
                                        items.add(user);
                                    }
                                }
                                activity.isBusy = false;
                                // AddUserTask 6 signals a loaded list; AddUserTask 0 below covers
                                // every other outcome.
                                activity.runOnUiThread(new AddUserTask(activity, 6));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                activity.isBusy = false;
                activity.runOnUiThread(new AddUserTask(activity, 0));
                break;
        }
    }

    @Override
    public final void onFailure(String response) {
        // Transport failures take the same fallback as a refused reply for each action:
        // FailureRunnable 9 with the current pageTitle for 0, AddUserTask 5 for 1, and AddUserTask
        // 0 otherwise, each after clearing the matching busy flag.
        switch (action) {
            case 0: {
                Log.d("#### onFailure", response);
                String errorMessage = activity.pageTitle;
                activity.isRequesting = false;
                activity.runOnUiThread(new FailureRunnable(activity, 9, errorMessage));
                break;
            }
            case 1: {
                Log.d("####onFailure", response);
                int messageId = AddDeviceUserActivity.UNUSED_FLAG;
                activity.isBusy = false;
                activity.runOnUiThread(new AddUserTask(activity, 5));
                break;
            }
            default: {
                Log.d("#### onFailure", response);
                int errorTipId = AddDeviceUserActivity.UNUSED_FLAG;
                activity.isBusy = false;
                activity.runOnUiThread(new AddUserTask(activity, 0));
                break;
            }
        }
    }
}
