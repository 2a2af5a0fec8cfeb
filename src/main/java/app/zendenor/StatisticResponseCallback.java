/*
 * Receives replies for CaseStatisticActivity's two requests and hands each result to
 * StatisticUiTask on the UI thread. Action 0 reads a data object keyed by partner userId and
 * spreads typed counts onto each partner and into four activity totals. Every other action reads a
 * data array into TreatmentRecord objects and swaps them into caseRecords. Success paths post task
 * 1 or 3. A failed reply, an unusable body or a JSONException posts task 2 or 4, which onFailure
 * also uses, and each path clears the matching busy flag first.
 */
package app.zendenor;

import android.util.Log;

import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.TreatmentRecord;
import app.clinic.model.UserProfile;
import app.support.StringCallback;

public final class StatisticResponseCallback implements StringCallback {
    /**
     * 0 selects the statistics parse; any other value selects the report parse, in both onSuccess
     * and onFailure.
     */
    public final int action;
    public final CaseStatisticActivity activity;

    public StatisticResponseCallback(CaseStatisticActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        switch (this.action) {
            case 0:
                int i4 = CaseStatisticActivity.DEFAULT_INDEX;
                // Cleared before parsing, so even a body that fails below leaves the activity free
                // to send again.
                this.activity.isBusy = false;
                if (response != null) {
                    try {
                        // Parse JSON response
                        JSONObject callback = new JSONObject(response.toString());
                        Log.d("#### onSuccess", callback.toString());
                        // org.json's getBoolean and getJSONObject throw JSONException when a key
                        // is missing or has the wrong type, so such a body ends in task 2.
                        if (callback.getBoolean("success")) {
                            JSONObject object3 = callback.getJSONObject("data");
                            if (object3 != null) {
                                // Totals are zeroed and rebuilt on every success. A JSONException
                                // partway through leaves them partly summed and goes to task 2.
                                this.activity.totalCount = 0;
                                this.activity.type1Count = 0;
                                this.activity.type2Count = 0;
                                this.activity.type3Count = 0;

                                for (int i = 0; i < this.activity.partnerStatistics.size(); i++) {
                                    UserProfile user = (UserProfile) this.activity.partnerStatistics.get(i);

                                    // Partners without a key in data keep the counts from the last
                                    // reply.
                                    if (object3.has(user.userId)) {
                                        JSONArray stats = object3.getJSONArray(user.userId);
                                        if (stats != null) {
                                            // Iterate over stats for the current user
                                            for (int j = 0; j < stats.length(); j++) {
                                                JSONObject stat = stats.getJSONObject(j);
                                                int type = stat.getInt("type");
                                                int count = stat.getInt("count");

                                                // Type 0 to 3 each fill one user field and add to
                                                // one total; other types are skipped. Entries
                                                // [{type:0,count:5},{type:2,count:3}] set sortOrder
                                                // 5 and replyCount 3, and add 5 to totalCount and 3
                                                // to type2Count.
                                                if (type == 0) {
                                                    user.sortOrder = count;
                                                    this.activity.totalCount += count;
                                                } else if (type == 1) {
                                                    user.unreadCount = count;
                                                    this.activity.type1Count += count;
                                                } else if (type == 2) {
                                                    user.replyCount = count;
                                                    this.activity.type2Count += count;
                                                } else if (type == 3) {
                                                    user.status = count;
                                                    this.activity.type3Count += count;
                                                }
                                            }
                                        }
                                    }
                                }
                                this.activity.isBusy = false;
                                // Task 1 sorts the partners, draws the pie chart and then starts
                                // the report request.
                                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 1));
                                return;
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                this.activity.isBusy = false;
                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 2));
                return;
            default:
                // The pending flag is cleared first, so every outcome of this branch frees the
                // next report request.
                this.activity.reportRequestPending = false;
                if (response != null) {
                    try {
                        JSONObject reportResponse = new JSONObject(response.toString());
                        Log.d("#### onSuccess", reportResponse.toString());
                        if (reportResponse.getBoolean("success")) {
                            JSONArray reportData = reportResponse.getJSONArray("data");
                            if (reportData != null) {
                                // Records replace the shown ones only after success, a data
                                // array and every element are read, so a failed response keeps
                                // the previous records. A bad element partway through also keeps
                                // them and goes to action 4.
                                ArrayList<TreatmentRecord> records = new ArrayList<>();

                                // Iterate over report data and add records
                                for (int k = 0; k < reportData.length(); k++) {
                                    JSONObject recordJson = reportData.getJSONObject(k);
                                    records.add(new TreatmentRecord(recordJson));
                                }
                                // The swap runs on the UI thread, so the list is only changed
                                // where the views read it.
                                this.activity.runOnUiThread(() -> { this.activity.caseRecords.clear(); this.activity.caseRecords.addAll(records); });
                                this.activity.reportRequestPending = false;
                                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 3));
                                return;
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                this.activity.reportRequestPending = false;
                // Reached with a null body, a false success, or any JSONException; task 4 hides
                // loading.
                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 4));
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        // Same codes as the parse failures: 2 for statistics, 4 for reports, after the matching
        // flag is cleared.
        switch (this.action) {
            case 0:
                Log.d("####onFailure", errorMessage);
                int i4 = CaseStatisticActivity.DEFAULT_INDEX;
                this.activity.isBusy = false;
                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 2));
                break;
            default:
                Log.d("####onFailure", errorMessage);
                this.activity.reportRequestPending = false;
                this.activity.runOnUiThread(new StatisticUiTask(this.activity, 4));
        }
    }
}
