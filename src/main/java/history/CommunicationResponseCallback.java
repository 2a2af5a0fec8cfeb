package history;

import android.util.Log;

import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.clinic.model.CaseRecord;
import app.communication.CommunicationOpenTask;
import app.support.StringCallback;

/**
 * Answer of a communication history page: {"success": true, "data": {"records": [case ...]}}.
 * kind 0 is the first page, which replaces the list; kind 1 a next page, which is added to it.
 * The list is drawn by CommunicationOpenTask 2; an unusable answer goes to showError.
 */
public final class CommunicationResponseCallback implements StringCallback {
    public final CommunicationHistoryActivity activity;
    public final int kind;

    public CommunicationResponseCallback(CommunicationHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Log.d("#### onSuccess", json.toString());
            if (json.getBoolean("success")) {
                JSONArray records = json.getJSONObject("data").getJSONArray("records");
                ArrayList<CaseRecord> page = new ArrayList<>();
                for (int i = 0; i < records.length(); i++) {
                    page.add(new CaseRecord(records.getJSONObject(i)));
                }
                activity.runOnUiThread(() -> {
                    if (kind == 0) {
                        activity.items.clear();
                        activity.pageIndex = 1;
                    } else if (!page.isEmpty()) {
                        activity.pageIndex += 1;
                    }
                    activity.items.addAll(page);
                    activity.isBusy = false;
                    activity.isPending = false;
                    new CommunicationOpenTask(activity, page.size() < 10 ? 3 : 2).run();
                });
                return;
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        onFailure(activity.pageTitle);
    }

    @Override
    public void onFailure(String message) {
        Log.d("####onFailure", String.valueOf(message));
        activity.isPending = false;
        activity.showError(message);
    }
}
