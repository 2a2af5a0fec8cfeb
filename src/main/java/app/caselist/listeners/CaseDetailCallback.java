/*
 * Handles the string answer of a case request for CaseDetailActivity. Kind 0 clears the activity's
 * busy flag and reads the response. When "success" is true, it stores the "data" object in
 * caseJson and schedules a CaseDetailUpdater of kind 0 to fill the views. Any missing piece, parse
 * error or failure shows the activity's error for its caseId. Any other kind only checks that
 * data.code is 0 and then runs a ContextHolder of kind 12 on the UI thread; its parse errors and
 * failures are only logged.
 */
package app.caselist.listeners;

import android.util.Log;

import app.shared.ContextHolder;
import app.support.StringCallback;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaseDetailCallback implements StringCallback {
    public final int kind;
    public final CaseDetailActivity activity;

    public CaseDetailCallback(CaseDetailActivity caseDetailActivity, int kind) {
        this.kind = kind;
        this.activity = caseDetailActivity;
    }

    @Override
    public final void onSuccess(String result) {
        switch (kind) {
            case 0:
                int flag = CaseDetailActivity.INITIAL_STATE;
                CaseDetailActivity caseDetailActivity = this.activity;
                // Cleared before parsing, so every outcome, success or error, leaves the activity
                // ready for another request.
                caseDetailActivity.isBusy = false;
                if (result != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(result.toString());
                        Log.d("#### onSuccess", jSONObject.toString());
                        // getBoolean and getJSONObject throw JSONException rather than returning
                        // false or null. A missing "success" or "data" therefore reaches showError
                        // through the catch below.
                        if (jSONObject.getBoolean("success")) {
                            JSONObject data = jSONObject.getJSONObject("data");
                            if (data != null) {
                                this.activity.caseJson = data;
                                // A destroyed activity keeps the data but gets no view update.
                                if (!this.activity.isDestroyed) {
                                    this.activity.isBusy = false;
                                    // Posted, from the main thread, through the pager, which runs it
                                    // once the pager is attached and laid out: its pages' fragments
                                    // are attached in that first layout, which an early answer would
                                    // otherwise beat.
                                    final CaseDetailActivity target = this.activity;
                                    target.runOnUiThread(() -> target.detailedInfoLayout.viewPager.post(new CaseDetailUpdater(target, 0)));
                                    return;
                                }
                                return;
                            }
                            this.activity.showError(this.activity.caseId);
                            return;
                        }
                        this.activity.showError(this.activity.caseId);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                this.activity.showError(this.activity.caseId);
                return;
            default:
                if (result != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(result.toString());
                        Log.d("#### onSuccess", jSONObject.toString());
                        // A missing "data" or "code" throws JSONException, which is only logged;
                        // any nonzero code is ignored without a message.
                        if (jSONObject.getJSONObject("data").getInt("code") == 0) {
                            this.activity.runOnUiThread(new ContextHolder(12, this));
                            return;
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void onFailure(String result) {
        switch (kind) {
            case 0:
                // Kind 0 clears the busy flag and shows the error for the current caseId; other
                // kinds only log the failure text.
                Log.d("####onFailure", result);
                int flag = CaseDetailActivity.INITIAL_STATE;
                CaseDetailActivity caseDetailActivity = this.activity;
                caseDetailActivity.isBusy = false;
                caseDetailActivity.showError(caseDetailActivity.caseId);
                return;
            default:
                Log.d("####onFailure", result);
                return;
        }
    }
}
