/*
 * Turns the string reply of a network call into screen updates for one of fourteen activities or
 * fragments, chosen by the callbackType fixed at construction. onSuccess parses the reply as JSON,
 * copies accepted values into the target's fields, and posts a success or failure task through
 * runOnUiThread. onFailure goes straight to the failure outcome of the same branch, without
 * parsing. Twelve of the branches need an object with a true "success" flag and a "data" member,
 * and a null reply, a false flag or any JSONException falls through to that failure outcome. Each
 * branch clears the target's busy or loading flag before it reports either outcome.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;

import app.zendenor.AnalysisUpdateRunnable;
import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.DeviceCaseDataFragment;
import app.zendenor.DeviceRefreshTask;
import app.zendenor.MonthRefreshTask;
import app.clinic.model.OrderInfo;
import app.clinic.model.TreatmentSummary;
import app.clinic.model.UserProfile;
import app.dsd.listener.DsdDetailTask;
import app.dsd.listener.DsdRefreshTask;
import app.dsd.listener.NewDsdRefreshTask;
import app.dsd.listener.ReportRunnable;
import app.face.listeners.FaceRunnable;
import app.settings.handlers.ActionRunnable;
import app.settings.handlers.FailureRunnable;
import app.support.AppUtils;
import app.support.StringCallback;
import app.ui.widgets.ActionMenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Shared response callback; callbackType selects which screen the target is and how the reply is handled.
public final class ResponseHandler implements StringCallback {
    /**
     * Selects the branch: 0 to 12 each pick one screen class, and any other value, negative ones
     * included, falls to the default branch, which treats the target as a DataAnalysisActivity.
     */
    public final int callbackType;
    /**
     * Each branch casts this to its own class without checking, so a target that does not match
     * callbackType fails with a ClassCastException at the first cast in onSuccess or onFailure.
     */
    public final Object target;

    /**
     * Both values are stored as given and nothing is validated, so a mismatched pair only shows up
     * when a reply or failure arrives.
     */
    public ResponseHandler(int i, Object target) {
        this.callbackType = i;
        this.target = target;
    }

    /**
     * Every case parses the reply and returns from inside the try on its success path. Each other
     * outcome, including a JSONException that is only printed, leaves the try and runs the failure
     * code at the end of the case.
     */
    @Override
    public final void onSuccess(String str) {
        // Fallback message for the error-code tables of cases 1 and 4. It survives only when case
        // 1 sees code -128 or case 4 sees code -3; every other non-zero code in those cases
        // replaces it.
        int i = R.string.add_device_error4;
        switch (this.callbackType) {
            case 0:
                DeviceDetailsActivity deviceDetailsActivity = (DeviceDetailsActivity) this.target;
                // Cleared on entry, so every exit from this case, the early success return
                // included, leaves the flag false.
                deviceDetailsActivity.isBusy = false;
                if (str != null) {
                    try {
                        // str.toString() on a String returns the same text. A reply that is not a
                        // JSON object throws here and ends in the failure outcome.
                        JSONObject jSONObject = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject.toString());
                        // getBoolean throws when "success" is missing or not a boolean, which also
                        // leads to failure. A false flag skips the rest of the try.
                        if (jSONObject.getBoolean("success")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                            if (jSONObject2 != null) {
                                // getString throws if "number" is absent. Fields are merged only
                                // when the reply names the device already shown, so a reply for
                                // another number changes nothing but still reports the success
                                // outcome below.
                                String string = jSONObject2.getString("number");
                                if (!AppUtils.isBlank(string) && string.equals(((DeviceDetailsActivity) this.target).deviceInfo.number)) {
                                    String string2 = jSONObject2.getString("name");
                                    // A name is kept only if it passes AppUtils.isBlank. It is
                                    // written both to the field and to the cached json, so the two
                                    // stay in step.
                                    if (!AppUtils.isBlank(string2)) {
                                        ((DeviceDetailsActivity) this.target).deviceInfo.name = string2;
                                        ((DeviceDetailsActivity) this.target).deviceInfo.json.put("name", string2);
                                    }
                                    if (jSONObject2.has("memo")) {
                                        String string3 = jSONObject2.getString("memo");
                                        // Memo needs only to be non-null, unlike name and
                                        // scanType. An empty memo from the server therefore
                                        // replaces the stored one.
                                        if (string3 != null) {
                                            ((DeviceDetailsActivity) this.target).deviceInfo.memo = string3;
                                            ((DeviceDetailsActivity) this.target).deviceInfo.json.put("memo", string3);
                                        }
                                    }
                                    if (jSONObject2.has("scanType")) {
                                        String string4 = jSONObject2.getString("scanType");
                                        // scanType follows the same non-blank rule as name.
                                        if (!AppUtils.isBlank(string4)) {
                                            ((DeviceDetailsActivity) this.target).deviceInfo.scanType = string4;
                                            ((DeviceDetailsActivity) this.target).deviceInfo.json.put("scanType", string4);
                                        }
                                    }
                                    // getInt throws if encryptType is present but not numeric.
                                    // Name, memo and scanType were already written by then, so
                                    // such a reply keeps those updates while the screen gets the
                                    // failure outcome.
                                    if (jSONObject2.has("encryptType")) {
                                        ((DeviceDetailsActivity) this.target).deviceInfo.encryptType = jSONObject2.getInt("encryptType");
                                        ((DeviceDetailsActivity) this.target).deviceInfo.json.put("encryptType", ((DeviceDetailsActivity) this.target).deviceInfo.encryptType);
                                    }
                                }
                                // Reached whenever "data" parsed, whether or not the number
                                // matched.
                                DeviceDetailsActivity deviceDetailsActivity2 = (DeviceDetailsActivity) this.target;
                                deviceDetailsActivity2.isBusy = false;
                                // DeviceDetailsTask mode 1 is the success outcome. Mode 2, used
                                // below and in onFailure, is the failure outcome.
                                deviceDetailsActivity2.runOnUiThread(new DeviceDetailsTask(deviceDetailsActivity2, 1));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Shared failure exit for a null reply, a parse error, a missing "data" object or
                // success=false.
                deviceDetailsActivity.isBusy = false;
                deviceDetailsActivity.runOnUiThread(new DeviceDetailsTask(deviceDetailsActivity, 2));
                return;
            // Unbind reply: only success=true with data.code 0 counts as done. Every other case
            // reaches FailureRunnable 13 carrying pageTitle.
            case 1:
                DeviceUnbindActivity deviceUnbindActivity = (DeviceUnbindActivity) this.target;
                deviceUnbindActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject3 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject3.toString());
                        if (jSONObject3.getBoolean("success")) {
                            JSONObject jSONObject4 = jSONObject3.getJSONObject("data");
                            if (jSONObject4 != null) {
                                // A non-zero code is mapped to a message, stored in pageTitle, and
                                // shown through the shared failure exit after the try.
                                int i4 = jSONObject4.getInt("code");
                                if (i4 == 0) {
                                    DeviceUnbindActivity deviceUnbindActivity2 = (DeviceUnbindActivity) this.target;
                                    deviceUnbindActivity2.isBusy = false;
                                    deviceUnbindActivity2.runOnUiThread(new ActionRunnable(9, deviceUnbindActivity2));
                                    return;
                                }
                                BaseActivity deviceUnbindActivity3 = (DeviceUnbindActivity) this.target;
                                Context context2 = (DeviceUnbindActivity) this.target;
                                // Example: -3 gives add_device_error2, -5 gives
                                // add_device_user_error1, -128 keeps the add_device_error4
                                // fallback, and any other code, say -7, gives unbind_device_error.
                                if (i4 == -3) {
                                    i = R.string.add_device_error2;
                                } else if (i4 == -5) {
                                    i = R.string.add_device_user_error1;
                                } else if (i4 != -128) {
                                    i = R.string.unbind_device_error;
                                }
                                deviceUnbindActivity3.pageTitle = context2.getString(i);
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                // pageTitle is read only here. It holds the mapped message when a code was seen,
                // and whatever it held before when the reply could not be read.
                String str2 = deviceUnbindActivity.pageTitle;
                deviceUnbindActivity.isBusy = false;
                deviceUnbindActivity.runOnUiThread(new FailureRunnable(deviceUnbindActivity, 13, str2));
                return;
            // Device update reply: same shape as unbind, with FailureRunnable 14 on the failure
            // side.
            case 2:
                DeviceUpdateActivity deviceUpdateActivity = (DeviceUpdateActivity) this.target;
                deviceUpdateActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject5 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject5.toString());
                        if (jSONObject5.getBoolean("success")) {
                            JSONObject jSONObject6 = jSONObject5.getJSONObject("data");
                            if (jSONObject6 != null) {
                                // This branch has its own table: -1 gives add_device_error2, -2
                                // gives add_device_user_error1, and any other non-zero code gives
                                // device_update_error. The fallback set at the top is not used.
                                int i6 = jSONObject6.getInt("code");
                                if (i6 == 0) {
                                    DeviceUpdateActivity deviceUpdateActivity2 = (DeviceUpdateActivity) this.target;
                                    deviceUpdateActivity2.isBusy = false;
                                    deviceUpdateActivity2.runOnUiThread(new ActionRunnable(10, deviceUpdateActivity2));
                                    return;
                                }
                                ((DeviceUpdateActivity) this.target).pageTitle = ((DeviceUpdateActivity) this.target).getString(-1 == i6 ? R.string.add_device_error2 : -2 == i6 ? R.string.add_device_user_error1 : R.string.device_update_error);
                            }
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
                String str3 = deviceUpdateActivity.pageTitle;
                deviceUpdateActivity.isBusy = false;
                deviceUpdateActivity.runOnUiThread(new FailureRunnable(deviceUpdateActivity, 14, str3));
                return;
            // Invite reply: code 0 posts InviteUserTask 1, and everything else ends in
            // FailureRunnable 15.
            case 3:
                InviteUserActivity inviteUserActivity = (InviteUserActivity) this.target;
                inviteUserActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject7 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject7.toString());
                        if (jSONObject7.getBoolean("success")) {
                            JSONObject jSONObject8 = jSONObject7.getJSONObject("data");
                            if (jSONObject8 != null) {
                                // Read the nested conditional from the outside in: -4 gives
                                // invite_failed4, -3 gives invite_failed3, -2 gives
                                // invite_failed2, and any other non-zero code, for example 5,
                                // gives invite_failed.
                                int i8 = jSONObject8.getInt("code");
                                if (i8 == 0) {
                                    InviteUserActivity inviteUserActivity2 = (InviteUserActivity) this.target;
                                    inviteUserActivity2.isBusy = false;
                                    inviteUserActivity2.runOnUiThread(new InviteUserTask(inviteUserActivity2, 1));
                                    return;
                                }
                                ((InviteUserActivity) this.target).pageTitle = ((InviteUserActivity) this.target).getString(-4 != i8 ? -3 != i8 ? -2 != i8 ? R.string.invite_failed : R.string.invite_failed2 : R.string.invite_failed3 : R.string.invite_failed4);
                            }
                        }
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                }
                String str4 = inviteUserActivity.pageTitle;
                inviteUserActivity.isBusy = false;
                inviteUserActivity.runOnUiThread(new FailureRunnable(inviteUserActivity, 15, str4));
                return;
            // Revoke reply: code 0 posts RevokeDeviceTask 1, and everything else ends in
            // FailureRunnable 16.
            case 4:
                RevokeDeviceActivity revokeDeviceActivity = (RevokeDeviceActivity) this.target;
                revokeDeviceActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject9 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject9.toString());
                        if (jSONObject9.getBoolean("success")) {
                            JSONObject jSONObject10 = jSONObject9.getJSONObject("data");
                            if (jSONObject10 != null) {
                                int i10 = jSONObject10.getInt("code");
                                if (i10 == 0) {
                                    RevokeDeviceActivity revokeDeviceActivity2 = (RevokeDeviceActivity) this.target;
                                    revokeDeviceActivity2.isBusy = false;
                                    revokeDeviceActivity2.runOnUiThread(new RevokeDeviceTask(revokeDeviceActivity2, 1));
                                    return;
                                }
                                BaseActivity revokeDeviceActivity3 = (RevokeDeviceActivity) this.target;
                                Context context3 = (RevokeDeviceActivity) this.target;
                                // Revoke table: -2 gives add_device_error2, -1 gives
                                // add_device_user_error1, -3 keeps the add_device_error4 fallback,
                                // and any other non-zero code gives update_authorization_error.
                                // The meanings of -1 and -2 are the reverse of the update branch,
                                // so the two tables cannot share one mapping by code value.
                                if (i10 == -2) {
                                    i = R.string.add_device_error2;
                                } else if (i10 == -1) {
                                    i = R.string.add_device_user_error1;
                                } else if (i10 != -3) {
                                    i = R.string.update_authorization_error;
                                }
                                revokeDeviceActivity3.pageTitle = context3.getString(i);
                            }
                        }
                    } catch (JSONException e5) {
                        e5.printStackTrace();
                    }
                }
                String str5 = revokeDeviceActivity.pageTitle;
                revokeDeviceActivity.isBusy = false;
                revokeDeviceActivity.runOnUiThread(new FailureRunnable(revokeDeviceActivity, 16, str5));
                return;
            // Extension-time reply: code 0 posts ExtensionTimeResultTask 1.
            case 5:
                SetExtensionTimeActivity setExtensionTimeActivity = (SetExtensionTimeActivity) this.target;
                setExtensionTimeActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject11 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject11.toString());
                        if (jSONObject11.getBoolean("success")) {
                            JSONObject jSONObject12 = jSONObject11.getJSONObject("data");
                            // No message table here. Any other code, or a missing "code" (which
                            // throws), shows whatever pageTitle already held via FailureRunnable
                            // 17.
                            if (jSONObject12 != null && jSONObject12.getInt("code") == 0) {
                                SetExtensionTimeActivity setExtensionTimeActivity2 = (SetExtensionTimeActivity) this.target;
                                setExtensionTimeActivity2.isBusy = false;
                                setExtensionTimeActivity2.runOnUiThread(new ExtensionTimeResultTask(setExtensionTimeActivity2, 1));
                                return;
                            }
                        }
                    } catch (JSONException e6) {
                        e6.printStackTrace();
                    }
                }
                String str6 = setExtensionTimeActivity.pageTitle;
                setExtensionTimeActivity.isBusy = false;
                setExtensionTimeActivity.runOnUiThread(new FailureRunnable(setExtensionTimeActivity, 17, str6));
                return;
            // DSD list reply: there is no FailureRunnable. Every unsuccessful outcome ends in
            // resetLoading.
            case 6:
                DSDActivity dSDActivity = (DSDActivity) this.target;
                dSDActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject13 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject13.toString());
                        if (jSONObject13.getBoolean("success")) {
                            JSONObject jSONObject14 = jSONObject13.getJSONObject("data");
                            if (jSONObject14 != null) {
                                // getString throws when "result" is absent, which leads to
                                // resetLoading at the end of the case. A non-blank result is
                                // handed to DsdRefreshTask.
                                String string5 = jSONObject14.getString("result");
                                if (!AppUtils.isBlank(string5)) {
                                    DSDActivity dSDActivity2 = (DSDActivity) this.target;
                                    // isBusy is not touched again on this path; it was already
                                    // cleared on entry.
                                    dSDActivity2.runOnUiThread(new DsdRefreshTask(dSDActivity2, string5, 0));
                                    return;
                                }
                            }
                            // Reached when success=true but the result is blank. resetLoading is
                            // called directly, not through runOnUiThread, on this path and on the
                            // final one.
                            DSDActivity dSDActivity3 = (DSDActivity) this.target;
                            String str7 = dSDActivity3.pageTitle;
                            dSDActivity3.resetLoading();
                            return;
                        }
                    } catch (JSONException e7) {
                        e7.printStackTrace();
                    }
                }
                dSDActivity.resetLoading();
                return;
            // DSD detail reply: success needs only a reply that parses as a JSON object. Its
            // "success" flag and contents are never read, so a reply with success=false still
            // posts DsdDetailTask 0.
            case 7:
                DSDDetailActivity dSDDetailActivity = (DSDDetailActivity) this.target;
                dSDDetailActivity.loading = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject15 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject15.toString());
                        dSDDetailActivity.loading = false;
                        dSDDetailActivity.runOnUiThread(new DsdDetailTask(dSDDetailActivity, 0));
                        return;
                    } catch (JSONException e8) {
                        e8.printStackTrace();
                    }
                }
                String str8 = dSDDetailActivity.pageTitle;
                dSDDetailActivity.loading = false;
                // Only a null or unparseable reply gets here.
                dSDDetailActivity.runOnUiThread(new FailureRunnable(dSDDetailActivity, 20, str8));
                return;
            // Report reply follows the same rule as the detail case: any parseable JSON object
            // posts ReportRunnable 4, and only a null or unparseable reply reaches FailureRunnable
            // 21.
            case 8:
                DSDReportActivity dSDReportActivity = (DSDReportActivity) this.target;
                dSDReportActivity.unusedFlag = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject16 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject16.toString());
                        dSDReportActivity.unusedFlag = false;
                        dSDReportActivity.runOnUiThread(new ReportRunnable(dSDReportActivity, 4));
                        return;
                    } catch (JSONException e9) {
                        e9.printStackTrace();
                    }
                }
                String str9 = dSDReportActivity.pageTitle;
                dSDReportActivity.unusedFlag = false;
                dSDReportActivity.runOnUiThread(new FailureRunnable(dSDReportActivity, 21, str9));
                return;
            // Mirrors the DSD list case. A non-blank result goes to NewDsdRefreshTask, and every
            // other outcome ends in a direct resetState call.
            case 9:
                NewDSDActivity newDSDActivity = (NewDSDActivity) this.target;
                newDSDActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject17 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject17.toString());
                        if (jSONObject17.getBoolean("success")) {
                            JSONObject jSONObject18 = jSONObject17.getJSONObject("data");
                            if (jSONObject18 != null) {
                                String string6 = jSONObject18.getString("result");
                                if (!AppUtils.isBlank(string6)) {
                                    NewDSDActivity newDSDActivity2 = (NewDSDActivity) this.target;
                                    newDSDActivity2.runOnUiThread(new NewDsdRefreshTask(newDSDActivity2, string6, 0));
                                    return;
                                }
                            }
                            NewDSDActivity newDSDActivity3 = (NewDSDActivity) this.target;
                            String str10 = newDSDActivity3.pageTitle;
                            newDSDActivity3.resetState();
                            return;
                        }
                    } catch (JSONException e10) {
                        e10.printStackTrace();
                    }
                }
                newDSDActivity.resetState();
                return;
            // Face reply: a non-blank "result" is passed as the message argument of
            // FailureRunnable 24. A reply without one takes the same FaceRunnable 0 path as a
            // failed or unreadable reply.
            case 10:
                FaceActivity faceActivity = (FaceActivity) this.target;
                faceActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject19 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject19.toString());
                        if (jSONObject19.getBoolean("success")) {
                            JSONObject jSONObject20 = jSONObject19.getJSONObject("data");
                            if (jSONObject20 != null) {
                                String string7 = jSONObject20.getString("result");
                                if (!AppUtils.isBlank(string7)) {
                                    Activity faceActivity2 = (FaceActivity) this.target;
                                    // isBusy was already cleared on entry, so this path does not
                                    // reset it again.
                                    faceActivity2.runOnUiThread(new FailureRunnable(faceActivity2, 24, string7));
                                    return;
                                }
                            }
                            FaceActivity faceActivity3 = (FaceActivity) this.target;
                            String str11 = faceActivity3.pageTitle;
                            faceActivity3.isBusy = false;
                            faceActivity3.runOnUiThread(new FaceRunnable(faceActivity3, 0));
                            return;
                        }
                    } catch (JSONException e11) {
                        e11.printStackTrace();
                    }
                }
                faceActivity.isBusy = false;
                faceActivity.runOnUiThread(new FaceRunnable(faceActivity, 0));
                return;
            // Device case-data reply: rows become OrderInfo objects. Any unsuccessful outcome goes
            // to onRequestFailed with the fragment's title.
            case 11:
                DeviceCaseDataFragment deviceCaseDataFragment = (DeviceCaseDataFragment) this.target;
                deviceCaseDataFragment.loading = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject21 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject21.toString());
                        if (jSONObject21.getBoolean("success")) {
                            // Rows go into a local list and replace the fragment's list only after
                            // all of them parsed. getJSONArray throws when "data" is missing or
                            // not an array, which also ends in onRequestFailed.
                            ArrayList deviceItems = new ArrayList();
                            JSONArray jSONArray = jSONObject21.getJSONArray("data");
                            if (jSONArray instanceof JSONArray) {
                                for (int i15 = 0; i15 < jSONArray.length(); i15++) {
                                    // One element that is not an object aborts the rest of the
                                    // loop and leaves the shown list as it was.
                                    JSONObject jSONObject22 = jSONArray.getJSONObject(i15);
                                    OrderInfo orderInfo = new OrderInfo(jSONObject22);
                                    deviceItems.add(orderInfo);
                                }
                                DeviceCaseDataFragment deviceCaseDataFragment2 = (DeviceCaseDataFragment) this.target;
                                deviceCaseDataFragment2.loading = false;
                                // The swap (clear, then addAll) and the refresh task are given to
                                // runOnUiThread on the same object in this order, so the refresh
                                // is queued after the new rows are in place. An empty "data" array
                                // clears the list and still refreshes.
                                deviceCaseDataFragment2.l().runOnUiThread(() -> { deviceCaseDataFragment2.deviceItems.clear(); deviceCaseDataFragment2.deviceItems.addAll(deviceItems); });
                                deviceCaseDataFragment2.l().runOnUiThread(new DeviceRefreshTask(deviceCaseDataFragment2, 0));
                                return;
                            }
                        }
                    } catch (JSONException e12) {
                        e12.printStackTrace();
                    }
                }
                // Failure for a null or unreadable reply, or success=false. loading was already
                // cleared on entry.
                deviceCaseDataFragment.onRequestFailed(deviceCaseDataFragment.title);
                return;
            // Monthly case-data reply: rows become TreatmentSummary objects. A partner name is
            // attached to each row before the same local-list-then-swap update as the device case.
            case 12:
                CaseDataByMonthFragment caseDataByMonthFragment = (CaseDataByMonthFragment) this.target;
                caseDataByMonthFragment.loading = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject23 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject23.toString());
                        if (jSONObject23.getBoolean("success")) {
                            ArrayList items = new ArrayList();
                            JSONArray jSONArray2 = jSONObject23.getJSONArray("data");
                            if (jSONArray2 instanceof JSONArray) {
                                for (int i16 = 0; i16 < jSONArray2.length(); i16++) {
                                    JSONObject jSONObject24 = jSONArray2.getJSONObject(i16);
                                    TreatmentSummary treatmentSummary = new TreatmentSummary(jSONObject24);
                                    // partners is scanned for a UserProfile whose userId equals
                                    // the summary's key. The first match copies its name into
                                    // remark and ends the scan, and a summary with no match keeps
                                    // the remark it was built with.
                                    for (int i17 = 0; i17 < ((CaseDataByMonthFragment) this.target).selectedPartners.size(); i17++) {
                                        UserProfile userProfile = (UserProfile) ((CaseDataByMonthFragment) this.target).partners.get(i17);
                                        if (treatmentSummary.key.equals(userProfile.userId)) {
                                            treatmentSummary.remark = userProfile.name;
                                            break;
                                        }
                                    }
                                    items.add(treatmentSummary);
                                }
                                CaseDataByMonthFragment caseDataByMonthFragment2 = (CaseDataByMonthFragment) this.target;
                                caseDataByMonthFragment2.loading = false;
                                // Same ordering as the device case: items are swapped before
                                // MonthRefreshTask is queued.
                                caseDataByMonthFragment2.l().runOnUiThread(() -> { caseDataByMonthFragment2.items.clear(); caseDataByMonthFragment2.items.addAll(items); });
                                caseDataByMonthFragment2.l().runOnUiThread(new MonthRefreshTask(caseDataByMonthFragment2, 0));
                                return;
                            }
                        }
                    } catch (JSONException e13) {
                        e13.printStackTrace();
                    }
                }
                // Unsuccessful outcomes report through showLoadError with the fragment's title.
                caseDataByMonthFragment.showLoadError(caseDataByMonthFragment.title);
                return;
            // Data-analysis reply. AnalysisUpdateRunnable gets 0 on the success path and 1 on
            // every failure path, here and in onFailure.
            default:
                DataAnalysisActivity dataAnalysisActivity = (DataAnalysisActivity) this.target;
                dataAnalysisActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject25 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject25.toString());
                        // Both lists are cleared before "data" is read, and outside runOnUiThread,
                        // unlike the fragment cases. If getJSONArray then throws, the lists stay
                        // empty and mode 1 is posted.
                        if (jSONObject25.getBoolean("success")) {
                            ((DataAnalysisActivity) this.target).trendItems.clear();
                            ((DataAnalysisActivity) this.target).summaryItems.clear();
                            JSONArray jSONArray3 = jSONObject25.getJSONArray("data");
                            if (jSONArray3 instanceof JSONArray) {
                                for (int i19 = 0; i19 < jSONArray3.length(); i19++) {
                                    String string8 = jSONArray3.getString(i19);
                                    // Blank entries are skipped for both lists at once, so
                                    // trendItems and summaryItems grow together and stay
                                    // index-aligned. Example: ["a", "", "b"] leaves two entries in
                                    // each.
                                    if (!AppUtils.isBlank(string8)) {
                                        ((DataAnalysisActivity) this.target).trendItems.add(string8);
                                        ((DataAnalysisActivity) this.target).summaryItems.add(new ActionMenuItem(string8));
                                    }
                                }
                                DataAnalysisActivity dataAnalysisActivity2 = (DataAnalysisActivity) this.target;
                                dataAnalysisActivity2.isBusy = false;
                                dataAnalysisActivity2.runOnUiThread(new AnalysisUpdateRunnable(dataAnalysisActivity2, 0));
                                return;
                            }
                        }
                    } catch (JSONException e14) {
                        e14.printStackTrace();
                    }
                }
                // Also reached when success is false; in that case the lists were never cleared.
                dataAnalysisActivity.isBusy = false;
                dataAnalysisActivity.runOnUiThread(new AnalysisUpdateRunnable(dataAnalysisActivity, 1));
                return;
        }
    }

    /**
     * Each case logs the message and takes the failure outcome of its onSuccess counterpart. No
     * reply is parsed, so cases 1 to 5 show pageTitle as it stands, with no code mapping.
     */
    @Override
    public final void onFailure(String str) {
        switch (this.callbackType) {
            case 0:
                Log.d("####onFailure", str);
                // Posts DeviceDetailsTask 2 without touching deviceInfo.
                DeviceDetailsActivity deviceDetailsActivity = (DeviceDetailsActivity) this.target;
                deviceDetailsActivity.isBusy = false;
                deviceDetailsActivity.runOnUiThread(new DeviceDetailsTask(deviceDetailsActivity, 2));
                return;
            case 1:
                Log.d("#### onFailure", str);
                DeviceUnbindActivity deviceUnbindActivity = (DeviceUnbindActivity) this.target;
                // pageTitle is read before isBusy is cleared, the same order as the failure exit
                // in onSuccess.
                String str2 = deviceUnbindActivity.pageTitle;
                deviceUnbindActivity.isBusy = false;
                deviceUnbindActivity.runOnUiThread(new FailureRunnable(deviceUnbindActivity, 13, str2));
                return;
            case 2:
                Log.d("#### onFailure", str);
                DeviceUpdateActivity deviceUpdateActivity = (DeviceUpdateActivity) this.target;
                String str3 = deviceUpdateActivity.pageTitle;
                deviceUpdateActivity.isBusy = false;
                deviceUpdateActivity.runOnUiThread(new FailureRunnable(deviceUpdateActivity, 14, str3));
                return;
            case 3:
                Log.d("#### onFailure", str);
                InviteUserActivity inviteUserActivity = (InviteUserActivity) this.target;
                String str4 = inviteUserActivity.pageTitle;
                inviteUserActivity.isBusy = false;
                inviteUserActivity.runOnUiThread(new FailureRunnable(inviteUserActivity, 15, str4));
                return;
            case 4:
                Log.d("#### onFailure", str);
                RevokeDeviceActivity revokeDeviceActivity = (RevokeDeviceActivity) this.target;
                String str5 = revokeDeviceActivity.pageTitle;
                revokeDeviceActivity.isBusy = false;
                revokeDeviceActivity.runOnUiThread(new FailureRunnable(revokeDeviceActivity, 16, str5));
                return;
            case 5:
                Log.d("#### onFailure", str);
                SetExtensionTimeActivity setExtensionTimeActivity = (SetExtensionTimeActivity) this.target;
                String str6 = setExtensionTimeActivity.pageTitle;
                setExtensionTimeActivity.isBusy = false;
                setExtensionTimeActivity.runOnUiThread(new FailureRunnable(setExtensionTimeActivity, 17, str6));
                return;
            case 6:
                Log.d("#### onFailure", str);
                // isBusy is cleared here as well as by whatever resetLoading does; the onSuccess
                // exit relies on the clear made on entry.
                DSDActivity dSDActivity = (DSDActivity) this.target;
                dSDActivity.isBusy = false;
                dSDActivity.resetLoading();
                return;
            case 7:
                Log.d("#### onFailure", str);
                // loading, not isBusy, is the flag this screen uses.
                DSDDetailActivity dSDDetailActivity = (DSDDetailActivity) this.target;
                String str7 = dSDDetailActivity.pageTitle;
                dSDDetailActivity.loading = false;
                dSDDetailActivity.runOnUiThread(new FailureRunnable(dSDDetailActivity, 20, str7));
                return;
            case 8:
                Log.d("#### onFailure", str);
                DSDReportActivity dSDReportActivity = (DSDReportActivity) this.target;
                String str8 = dSDReportActivity.pageTitle;
                // unusedFlag is the flag this branch clears, as in onSuccess.
                dSDReportActivity.unusedFlag = false;
                dSDReportActivity.runOnUiThread(new FailureRunnable(dSDReportActivity, 21, str8));
                return;
            case 9:
                Log.d("#### onFailure", str);
                // Same pattern as the DSD list case: clear isBusy, then call resetState directly.
                NewDSDActivity newDSDActivity = (NewDSDActivity) this.target;
                newDSDActivity.isBusy = false;
                newDSDActivity.resetState();
                return;
            case 10:
                Log.d("#### onFailure", str);
                FaceActivity faceActivity = (FaceActivity) this.target;
                faceActivity.isBusy = false;
                // Same FaceRunnable 0 outcome as a face reply without a result.
                faceActivity.runOnUiThread(new FaceRunnable(faceActivity, 0));
                return;
            case 11:
                Log.d("#### onFailure", str);
                // Matches the last line of case 11 in onSuccess, so a transport failure and an
                // unreadable reply look the same to the fragment.
                DeviceCaseDataFragment deviceCaseDataFragment = (DeviceCaseDataFragment) this.target;
                deviceCaseDataFragment.loading = false;
                deviceCaseDataFragment.onRequestFailed(deviceCaseDataFragment.title);
                return;
            case 12:
                Log.d("#### onFailure", str);
                // Reports through showLoadError with the fragment's title, like the failure exit
                // in onSuccess.
                CaseDataByMonthFragment caseDataByMonthFragment = (CaseDataByMonthFragment) this.target;
                caseDataByMonthFragment.loading = false;
                caseDataByMonthFragment.showLoadError(caseDataByMonthFragment.title);
                return;
            default:
                Log.d("#### onFailure", str);
                // Any callbackType outside 0 to 12 lands here, so the target must be a
                // DataAnalysisActivity.
                DataAnalysisActivity dataAnalysisActivity = (DataAnalysisActivity) this.target;
                dataAnalysisActivity.isBusy = false;
                dataAnalysisActivity.runOnUiThread(new AnalysisUpdateRunnable(dataAnalysisActivity, 1));
                return;
        }
    }
}
