/*
 * Handles the string result of a reply page request for CaseReplyActivity. On success it parses
 * the JSON, converts data.records with parseNewReplies, appends the results to replies and posts
 * CaseReplyUiTask 0 to the UI thread. Every other outcome, including JSON errors, ends in
 * onLoadFailed with the current pageTitle.
 */
package app.caselist.listeners;

import android.util.Log;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

/**
 * Callback for loading case replies.
 */
public final class RecordsCallback implements StringCallback {

    /**
     * When false, initialScrollDone is cleared after new replies are added.
     */
    public final boolean append;
    public final CaseReplyActivity activity;

    public RecordsCallback(
            CaseReplyActivity activity,
            boolean append
    ) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public final void onSuccess(String data) {
        CaseReplyActivity a = activity;
        // Cleared first so every path ends with the activity no longer busy.
        a.isBusy = false;
        if (data != null) {
            try {
                JSONObject rp = new JSONObject(data.toString());
                Log.d("#### onSuccess", rp.toString());
                // A missing success key throws JSONException, which is caught and leads to
                // onLoadFailed.
                if (rp.getBoolean("success")) {
                    JSONObject o1 = rp.getJSONObject("data");
                    if (o1 != null) {
                        JSONArray ja = o1.getJSONArray("records");
                        if (ja instanceof JSONArray) {
                            ArrayList ar = a.parseNewReplies(ja);
                            if (ar.size() > 0) {
                                a.replies.addAll(ar);
                                if (!append) {
                                    a.initialScrollDone = false;
                                }
                                a.isBusy = false;
                                a.runOnUiThread(new CaseReplyUiTask(a, 0));
                                return;
                            }
                            // A records array that yields no replies marks pageTitle as
                            // "dont_show" before onLoadFailed receives it.
                            a.pageTitle = "dont_show";
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        a.onLoadFailed(a.pageTitle);
    }

    @Override
    public final void onFailure(String data) {
        Log.d("#### onFailure", data);
        CaseReplyActivity a = activity;
        a.isBusy = false;
        a.onLoadFailed(a.pageTitle);
    }
}
