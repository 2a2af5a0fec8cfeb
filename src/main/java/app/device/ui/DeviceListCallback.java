/*
 * Handles replies to the device list requests on DeviceManagementActivity: action 0 is the first
 * page and any other action the next page. Both read data.records into LicenseInfo items, update
 * the activity's devices list on the UI thread and then post DeviceListRefreshTask code 0. Any
 * parse error or failure ends in onRequestError with pageTitle. The first page replaces the list
 * and sets pageIndex to 1, while a later page appends and moves pageIndex on. Action 0 uses isBusy
 * as its in-flight flag, and the next page uses isLocked.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.LicenseInfo;
import app.support.StringCallback;

public final class DeviceListCallback implements StringCallback {
    public final int action;

    public final DeviceManagementActivity activity;

    public DeviceListCallback(DeviceManagementActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        switch (action) {
            case 0: {
                int DEFAULT = DeviceManagementActivity.defaultValue;
                activity.isBusy = false;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.d("#### onSuccess", json.toString());

                        // Only the first page checks the success flag. A missing or false flag
                        // falls through to onRequestError.
                        if (json.getBoolean("success")) {
                            JSONObject response = json.getJSONObject("data");
                            if (response != null) {
                                ArrayList list;

                                JSONArray array = response.getJSONArray("records");
                                // pageIndex is reset before the records are read, so a later parse
                                // error still leaves it at 1.
                                activity.pageIndex = 1;
                                if (array instanceof JSONArray) {
                                    list = new ArrayList();
                                    int n = array.length();

                                    for (int i = 0; i < n; ++i) {
                                        JSONObject object = array.getJSONObject(i);
                                        LicenseInfo license = new LicenseInfo(object);
                                        // With filterMode 1, each license also takes user fields
                                        // from the same record.
                                        if (activity.filterMode == 1) {
                                            license.setUserInfo(object);
                                        }

                                        list.add(license);
                                    }

                                    ArrayList items = activity.devices;
                                    // The list is replaced inside the UI-thread task.
                                    // runOnUiThread keeps the order of posts, so
                                    // DeviceListRefreshTask sees the new items.
                                    activity.runOnUiThread(() -> { items.clear(); items.addAll(list); });
                                    activity.isBusy = false;
                                    activity.runOnUiThread(new DeviceListRefreshTask(activity, 0));
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                activity.onRequestError(activity.pageTitle);
                break;
            }
            default: {
                // isLocked is cleared first, so any outcome allows the next page request.
                activity.isLocked = false;
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        Log.d("#### onSuccess", json.toString());

                        // There is no success check here, and a reply without a data object throws
                        // and reaches onRequestError.
                        JSONObject response = json.getJSONObject("data");
                        if (response != null) {
                            ArrayList list;

                            JSONArray array = response.getJSONArray("records");
                            if (array instanceof JSONArray) {
                                list = new ArrayList();
                                // For example, with pageIndex at 1, a page of ten records raises
                                // it to 2, while an empty page leaves it at 1.
                                if (array.length() > 0) {
                                    ++activity.pageIndex;
                                }

                                int n = array.length();

                                for (int i = 0; i < n; ++i) {
                                    JSONObject object = array.getJSONObject(i);
                                    LicenseInfo license = new LicenseInfo(object);
                                    list.add(license);
                                }

                                ArrayList items = activity.devices;
                                // Records are appended and never replace the earlier pages.
                                activity.runOnUiThread(() -> items.addAll(list));
                                activity.isBusy = false;
                                activity.runOnUiThread(new DeviceListRefreshTask(activity, 0));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                activity.onRequestError(activity.pageTitle);
            }
        }
    }

    @Override
    public final void onFailure(String result) {
        // Each failure clears the same flag as the matching success branch and reports pageTitle.
        switch (action) {
            case 0: {
                Log.d("#### onFailure", result);
                int DEFAULT = DeviceManagementActivity.defaultValue;
                activity.isBusy = false;
                activity.onRequestError(activity.pageTitle);
                break;
            }
            default: {
                Log.d("#### onFailure", result);
                activity.isLocked = false;
                activity.onRequestError(activity.pageTitle);
            }
        }
    }
}
