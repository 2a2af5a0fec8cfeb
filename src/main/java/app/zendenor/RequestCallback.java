package app.zendenor;

import android.util.Log;

import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

/**
 * Answers of the dashboard requests of StatisticActivity; code 0 is the device count, 1 the case
 * counts of the current range, 2 the partner list. Each answer is {"success": true, "data": ...}:
 * for devices an array of devices, for partners an array of partner objects, for cases an array
 * of {"type", "count"} (type 0 all cases, 1 to 3 the three case types, 4 downloaded, 5 not
 * downloaded). Each path clears its busy flag and posts a StatisticUpdateTask: 0 or 1 for
 * devices, 3 or 4 for cases, 5 or 6 for partners.
 */
public final class RequestCallback implements StringCallback {
    public final StatisticActivity activity;
    public final int code;

    public RequestCallback(StatisticActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onSuccess(String response) {
        switch (this.code) {
            case 0:
                this.activity.isLoadDeviceStatisticBusy = false;
                try {
                    JSONObject json = new JSONObject(response);
                    Log.d("#### onSuccess", json.toString());
                    if (json.getBoolean("success")) {
                        this.activity.completedRequests = json.getJSONArray("data").length();
                        this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 0));
                        return;
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 1));
                return;
            case 1:
                this.activity.isBusy = false;
                try {
                    JSONObject json = new JSONObject(response);
                    Log.d("#### onSuccess", json.toString());
                    if (json.getBoolean("success")) {
                        storeCaseCounts(json.getJSONArray("data"));
                        this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 3));
                        return;
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 4));
                return;
            default:
                this.activity.isLoadFriendStatisticBusy = false;
                try {
                    JSONObject json = new JSONObject(response);
                    Log.d("#### onSuccess", json.toString());
                    if (json.getBoolean("success")) {
                        this.activity.mPartnerData = json.getJSONArray("data");
                        this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 5));
                        return;
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 6));
        }
    }

    /**
     * Range 0 (all time) fills the pie counts; ranges 1 (one day), 2 (one week) and 3 (30 days)
     * fill the day, week and month totals.
     */
    private void storeCaseCounts(JSONArray stats) throws JSONException {
        int[] counts = new int[6];
        for (int i = 0; i < stats.length(); i++) {
            JSONObject stat = stats.getJSONObject(i);
            int type = stat.getInt("type");
            if (type >= 0 && type < counts.length) {
                counts[type] += stat.getInt("count");
            }
        }
        switch (this.activity.rangeType) {
            case 0:
                this.activity.caseCount = counts[0];
                this.activity.caseOrthodonticsCount = counts[1];
                this.activity.caseImplantCount = counts[2];
                this.activity.caseRestorationCount = counts[3];
                this.activity.caseOtherCount = counts[4];
                this.activity.friendCount = counts[5];
                break;
            case 1:
                this.activity.mCaseTotal = counts[0];
                break;
            case 2:
                this.activity.mCaseExtractionCount = counts[0];
                break;
            default:
                this.activity.mCaseProsthodonticsCount = counts[0];
                break;
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        Log.d("####onFailure", String.valueOf(errorMessage));
        switch (this.code) {
            case 0:
                this.activity.isLoadDeviceStatisticBusy = false;
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 1));
                return;
            case 1:
                this.activity.isBusy = false;
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 4));
                return;
            default:
                this.activity.isLoadFriendStatisticBusy = false;
                this.activity.runOnUiThread(new StatisticUpdateTask(this.activity, 6));
        }
    }
}
