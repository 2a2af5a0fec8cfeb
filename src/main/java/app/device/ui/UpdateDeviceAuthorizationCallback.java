/*
 * Handles server replies on the update-authorization screen, with the action fixed at
 * construction. Action 0 reads a page of license records: the first record whose isEndUser is
 * false sets activity.expireDate and ends the method, posting UpdateAuthorizationRunnable 2 only
 * if deviceInfo is set. Any other non-null reply, and a transport failure, calls refreshExpireDate
 * directly. Any other action reads a submit result code, posting UpdateAuthorizationRunnable 0 on
 * code 0 and otherwise a FailureRunnable with selector 18 and activity.pageTitle.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.LicenseInfo;
import app.settings.handlers.FailureRunnable;
import app.support.StringCallback;

public final class UpdateDeviceAuthorizationCallback implements StringCallback {
    public final int action;
    public final UpdateDeviceAuthorizationActivity activity;

    public UpdateDeviceAuthorizationCallback(UpdateDeviceAuthorizationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {

        String prompt;
        switch (action) {
            case 0: {
                // A null response does nothing here, not even refreshExpireDate, whereas onFailure
                // always calls it for this action.
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());
                        if (dataObj.getBoolean("success")) {
                            JSONObject result = dataObj.getJSONObject("data");
                            if (result != null) {
                                JSONArray licenses = result.getJSONArray("records");
                                if (licenses instanceof JSONArray) {
                                    new ArrayList<>();
                                    // Example: records [end user, non-end user with expireTime T,
                                    // another] stop at the second entry, so expireDate becomes T
                                    // and the third is never read.
                                    for (int i = 0; i < licenses.length(); ++i) {
                                        JSONObject object = licenses.getJSONObject(i);
                                        LicenseInfo license = new LicenseInfo(object);
                                        if (!license.isEndUser) {
                                            this.activity.expireDate = license.expireTime;
                                            if (this.activity.deviceInfo == null) {
                                                return;
                                            } else {
                                                this.activity.runOnUiThread(new UpdateAuthorizationRunnable(this.activity, 2));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after success false, a JSON error, or a page with only end-user
                    // records; it runs on the callback's thread, not through runOnUiThread.
                    this.activity.refreshExpireDate();
                }
                break;
            }
            default: {
                int messageId = UpdateDeviceAuthorizationActivity.DEFAULT_FLAG;
                // Cleared first so every exit of this branch allows a new submit.
                activity.isBusy = false;
                if (response != null) {
                    try {
                        JSONObject dataObj = new JSONObject(response.toString());
                        Log.d("#### onSuccess", dataObj.toString());
                        if (dataObj.getBoolean("success")) {
                            JSONObject result = dataObj.getJSONObject("data");
                            if (result != null) {
                                int code = result.getInt("code");
                                if (code == 0) {
                                    activity.isBusy = false;
                                    activity.runOnUiThread(new UpdateAuthorizationRunnable(activity, 0));
                                    return;
                                } else {
                                    // -3 gives add_device_user_error1, and any other nonzero code,
                                    // such as -1, gives update_authorization_error.
                                    if (code == -3) {
                                        prompt = activity.getString(R.string.add_device_user_error1);
                                    } else {
                                        prompt = activity.getString(R.string.update_authorization_error);
                                    }
                                    activity.pageTitle = prompt;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A null response, success false and JSON errors reuse whatever pageTitle held
                // before the request.
                String errorMessage = activity.pageTitle;
                activity.isBusy = false;
                activity.runOnUiThread(new FailureRunnable(activity, 18, errorMessage));
                break;
            }
        }
    }

    @Override
    public final void onFailure(String response) {
        // Transport failure follows the same fallback as a failed reply: refreshExpireDate for
        // action 0, and FailureRunnable 18 with pageTitle otherwise.
        switch (action) {
            case 0: {
                Log.d("#### onFailure", response);
                this.activity.refreshExpireDate();
                break;
            }
            default: {
                Log.d("#### onFailure", response);
                int messageId = UpdateDeviceAuthorizationActivity.DEFAULT_FLAG;
                String errorMessage = activity.pageTitle;
                activity.isBusy = false;
                activity.runOnUiThread(new FailureRunnable(activity, 18, errorMessage));
                break;
            }
        }
    }

}
