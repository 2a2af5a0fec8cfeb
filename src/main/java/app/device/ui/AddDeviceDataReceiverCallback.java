/*
 * Parses server replies for the data-receiver screen and turns them into activity state and
 * follow-up ActivityActionRunnable steps, with the action code picking the kind of reply. Code 0
 * handles one receiver request: a data code of 0 moves on through step 1, and other codes choose
 * an error text for pageTitle. Code 1 builds the customer list, merging entries by custId, and
 * ends in step 2 or 3. Any other code fills receiverIds with valid users and ends in step 4, or in
 * step 5 on failure. onFailure repeats the error ending of each case.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.CustomerInfo;
import app.clinic.model.UserInfo;
import app.support.AppUtils;
import app.support.StringCallback;

public final class AddDeviceDataReceiverCallback implements StringCallback {

    public final int action;

    public final AddDeviceDataReceiverActivity activity;

    public AddDeviceDataReceiverCallback(AddDeviceDataReceiverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        switch (action) {
            // isRequesting is cleared before parsing, so every outcome, success or error, lets the
            // next request start.
            case 0: {
                activity.isRequesting = false;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.d("#### onSuccess", json.toString());
                        // getBoolean and getJSONObject throw JSONException when the key is missing
                        // or has another type. That skips to the catch and shows the error with
                        // the pageTitle set before the request.
                        if (json.getBoolean("success")) {
                            JSONObject response = json.getJSONObject("data");
                            if (response != null) {
                                int code = response.getInt("code");
                                // For example, {"success":true,"data":{"code":-2}} sets the user
                                // error text and falls through to showError. Only code 0 returns
                                // without an error.
                                if (code == 0) {
                                    activity.isRequesting = false;
                                    // Step 1 takes the next user name from the activity's queue
                                    // or, when none are left, finishes the flow.
                                    activity.runOnUiThread(new ActivityActionRunnable(activity, 1));
                                    return;
                                } else if (code == -4) {
                                    activity.pageTitle = activity.getString(R.string.add_device_data_receiver_error1);
                                } else if (code == -1) {
                                    activity.pageTitle = activity.getString(R.string.add_device_error2);
                                } else if (code == -2) {
                                    activity.pageTitle = activity.getString(R.string.add_device_user_error1);
                                } else {
                                    activity.pageTitle = activity.getString(R.string.add_device_data_receiver_error);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached for every non-zero code, for success false, for a null result and after
                // a parse error.
                activity.showError(activity.pageTitle);
                break;
            }

            case 1: {
                int DEFAULT = AddDeviceDataReceiverActivity.UNUSED_FLAG;

                activity.isBusy = false;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.d("#### onSuccess", json.toString());
                        if (json.getBoolean("success")) {
                            JSONArray response = json.getJSONArray("data");
                            if (response != null) {
                                ArrayList list = new ArrayList();
                                // The list is built anew. A parse error partway through leaves
                                // the shown list as it was and ends in action 3.
                                int n = response.length();
                                // For example, records {custId A, id x, caseType 1}, {A, y, 3} and
                                // {B, z, 2} give two items: A with tags x and y and remark "1_3",
                                // and B with tag z and remark "2".
                                for (int i = 0; i < n; ++i) {
                                    JSONObject object = response.getJSONObject(i);
                                    CustomerInfo customer = new CustomerInfo(object);
                                    int caseType = customer.caseType;
                                    String id = customer.id;
                                    // entries of the same customer are merged into one item
                                    CustomerInfo item = null;
                                    int size = list.size();
                                    for (int ii = 0; ii < size; ++ii) {
                                        CustomerInfo temp = (CustomerInfo) list.get(ii);
                                        // Matching is by custId only, and the id and caseType of
                                        // later entries are appended to the first item for that
                                        // customer.
                                        if (temp.custId.equals(customer.custId)) {
                                            item = temp;
                                            break;
                                        }
                                    }

                                    if (item != null) {
                                        item.tagSet.add(id);
                                        item.remark = item.remark + "_" + caseType;
                                    } else {
                                        customer.tagSet.add(id);
                                        customer.remark = "" + caseType;
                                        list.add(customer);
                                    }
                                }

                                activity.isBusy = false;
                                // Both posts run in order on the UI thread, so the list is
                                // replaced before step 2 redraws it.
                                activity.runOnUiThread(() -> { activity.receiverItems.clear(); activity.receiverItems.addAll(list); });
                                activity.runOnUiThread(new ActivityActionRunnable(activity, 2));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                activity.isBusy = false;
                activity.runOnUiThread(new ActivityActionRunnable(activity, 3));
                break;
            }

            default: {
                int DEFAULT = AddDeviceDataReceiverActivity.UNUSED_FLAG;

                activity.isBusy = false;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.d("#### onSuccess", json.toString());
                        if (json.getBoolean("success")) {
                            JSONArray response = json.getJSONArray("data");
                            if (response != null) {
                                // receiverIds is cleared in place before the loop, so a parse
                                // error partway through leaves it holding only the users read so
                                // far.
                                ArrayList list = activity.receiverIds;
                                list.clear();
                                int n = response.length();
                                for (int i = 0; i < n; ++i) {
                                    JSONObject object = response.getJSONObject(i);
                                    UserInfo userInfo = new UserInfo(object);
                                    // Users whose userIdValid is false are skipped, so receiverIds
                                    // can be shorter than the data array.
                                    if (userInfo.userIdValid) {
                                        list.add(userInfo);
                                    }
                                }

                                activity.isBusy = false;
                                activity.runOnUiThread(new ActivityActionRunnable(activity, 4));
                                return;
                            }
                        } else {
                            // With success false, an errorCode of "403" is stored in pageTitle.
                            // getString throws when errorCode is absent, which ends in the catch.
                            String errorCode = json.getString("errorCode");
                            if (!AppUtils.isBlank(errorCode)) {
                                if (errorCode.equals("403")) {
                                    activity.pageTitle = "403";
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                activity.isBusy = false;
                // Step 5 shows the receiver popup just as step 4 does, so the popup opens even
                // when the search failed.
                activity.runOnUiThread(new ActivityActionRunnable(activity, 5));
                break;
            }
        }
    }

    @Override
    public final void onFailure(String result) {
        // Each case ends as its error path in onSuccess does. Case 0 shows pageTitle directly,
        // case 1 posts step 3 and the rest post step 5, each after clearing the same flag its
        // onSuccess clears.
        switch (action) {
            case 0: {
                Log.d("#### onFailure", result);
                activity.isRequesting = false;
                activity.showError(activity.pageTitle);
                break;
            }
            case 1: {
                Log.d("####onFailure", result);
                int DEFAULT = AddDeviceDataReceiverActivity.UNUSED_FLAG;
                activity.isBusy = false;
                activity.runOnUiThread(new ActivityActionRunnable(activity, 3));
                break;
            }
            default: {
                Log.d("#### onFailure", result);
                int DEFAULT = AddDeviceDataReceiverActivity.UNUSED_FLAG;
                activity.isBusy = false;
                activity.runOnUiThread(new ActivityActionRunnable(activity, 5));
            }
        }
    }
}
