/*
 * Handles string responses for CaseReplyActivity in one of three modes chosen at construction.
 * Mode 0 loads a page of reply history: it advances pageIndex when records arrive, appends the
 * parsed replies and posts CaseReplyUiTask 0, or else calls onLoadFailed. Modes 1 and 2 handle a
 * sent reply: they parse data.data into a CaseReply, add it to replies unless one with the same id
 * is already there, and post task 1 or task 4. On failure mode 1 posts task 2 and mode 2 calls
 * resetUploadState, and both clear uploading first.
 */
package app.caselist.listeners;

import android.util.Log;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.CaseReply;
import app.support.AppUtils;
import app.support.StringCallback;

public final class ReplyCallback implements StringCallback {

    /**
     * Mode 0 or 1 picks its own branch; any other value takes the default branch.
     */
    public final int mode;
    public final CaseReplyActivity activity;

    public ReplyCallback(CaseReplyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String data) {
        switch (mode) {
            case 0: {
                /* Mode 0: regular chat history loading */
                CaseReplyActivity a = activity;
                // Cleared before parsing so a JSON error cannot leave isBusy set.
                a.isBusy = false;
                if (data != null) {
                    try {final JSONObject rp = new JSONObject(data.toString());
                        Log.d("#### onSuccess", rp.toString());
                        if (rp.getBoolean("success")) {final JSONObject o1 = rp.getJSONObject("data");
                            if (o1 != null ) {
                                JSONArray ja = o1.getJSONArray("records");
                                if (ja instanceof JSONArray) {
                                    // pageIndex advances whenever the records array is non-empty,
                                    // even if parseNewReplies then yields nothing.
                                    if (ja.length() > 0) {a.pageIndex++;
                                    }
                                    ArrayList ar = a.parseNewReplies(ja);
                                    if (ar.size() > 0) {a.replies.addAll(ar);
                                        // Here initialScrollDone is set to true after replies are
                                        // appended.
                                        a.initialScrollDone = true;
                                        a.isBusy = false;
                                        a.runOnUiThread(new CaseReplyUiTask(a, 0));
                                        return;
                                    }
                                    // No parsed replies marks pageTitle as "dont_show" before it
                                    // reaches onLoadFailed.
                                    a.pageTitle = "dont_show";
                                }
                            }
                        }
                    } catch (JSONException e) {e.printStackTrace();
                    }
                }
                a.onLoadFailed(a.pageTitle);
                return;
            }

            case 1: {
                /* Mode 1: reply sent */
                activity.uploading = false;
                if (data != null ) {
                    try {final JSONObject rp = new JSONObject(data.toString());
                        Log.d("#### onSuccess", rp.toString());
                        // A response whose success is false posts failure task 2 at once.
                        if (!rp.getBoolean("success")) {
                            // Request failed, notify failure
                            activity.uploading = false;
                            activity.runOnUiThread(new CaseReplyUiTask(activity, 2));
                            return;
                        }
                        JSONObject o1 = rp.getJSONObject("data");

                        if (o1 != null ) {
                            // The inner result flag must be true; if it is missing, getBoolean
                            // throws and the catch leads to task 2.
                            if (o1.getBoolean("result")) {
                                // Parse new CaseReply from this response
                                JSONObject o2 = o1.getJSONObject("data");
                                if (o2 != null) {
                                    CaseReply newReply = new CaseReply(o2);
                                    ArrayList ar = activity.replies;
                                    int i1 = 0;

                                    // Scans replies by id: i1 skips non-matching entries and h0 is
                                    // set at the first match. For example, with ids [a, b] and a
                                    // new id b, the reply is not added.
                                    while (true) {
                                        boolean h0 = false;
                                        if (i1 < ar.size()) {
                                            if (!newReply.id.equals(((CaseReply)ar.get(i1)).id)) {
                                                i1++;
                                                continue;
                                            }
                                            h0 = true;
                                        }

                                        if (!h0) {
                                            ar.add(newReply);
                                        }
                                        break;
                                    }
                                    // Cleared so the UI task treats the list as changed before
                                    // posting task 1.
                                    activity.initialScrollDone = false;
                                    activity.uploading = false;
                                    activity.runOnUiThread(new CaseReplyUiTask(activity, 1));
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {e.printStackTrace();
                    }
                }
                // Reached for null data, missing fields or a JSON error, and each of these posts
                // failure task 2.
                activity.uploading = false;
                // Request failed, notify failure
                activity.runOnUiThread(new CaseReplyUiTask(activity, 2));
                return;
            }

            default: {
                /* Mode 2: reply sent; failures reset the upload state */
                CaseReplyActivity a = activity;
                a.uploading = false;
                if (data == null) {
                    a.resetUploadState();
                    return;
                }
                try {final JSONObject rp = new JSONObject(data.toString());
                    Log.d("#### onSuccess", rp.toString());
                    // Only an errorCode of "403" is stored in pageTitle; a missing errorCode
                    // throws, and the catch still leads to resetUploadState.
                    if (!rp.getBoolean("success")) {String errCode = rp.getString("errorCode");
                        if (!AppUtils.isBlank(errCode) && errCode.equals("403")) {
                            a.pageTitle = "403";
                        }
                        a.resetUploadState();
                        return;
                    }
                    JSONObject o1 = rp.getJSONObject("data");

                    // Short-circuits, so the result flag is read only when data is present.
                    if (o1 == null || !o1.getBoolean("result")) {
                        a.resetUploadState();
                        return;
                    }
                    JSONObject o2 = o1.getJSONObject("data");
                    if (o2 == null) {
                        a.resetUploadState();
                        return;
                    }
                    // Parse new CaseReply and add to list
                    CaseReply newReply = new CaseReply(o2);
                    ArrayList ar = a.replies;
                    boolean h0 = false;

                    int i1 = 0;
                    while (true) {
                        if (i1 < ar.size()) {
                            if (!newReply.id.equals(((CaseReply)ar.get(i1)).id)) {
                                i1++;
                                continue;
                            }
                            h0 = true;
                        }
                        if (!h0) {
                            ar.add(newReply);
                        }
                        break;
                    }

                    a.initialScrollDone = false;
                    a.uploading = false;
                    // Mode 2 posts task 4 where mode 1 posts task 1 for the same successful
                    // outcome.
                    a.runOnUiThread(new CaseReplyUiTask(a, 4));
                    return;

                } catch (JSONException e) {e.printStackTrace();} a.resetUploadState();
                return;
            }
        }
    }

    @Override
    public final void onFailure(String data) {
        // Failure handling follows the same modes: history loads report through onLoadFailed and
        // sends clear the uploading flag.
        switch (mode) {
            case 0: {
                /* Mode 0: chat history loading failed */
                String s = data;
                Log.d("#### onFailure", s);
                CaseReplyActivity a = activity;
                a.isBusy = false;
                a.onLoadFailed(a.pageTitle);
                return;
            }
            case 1: {
                /* Mode 1: reply send failed */
                String s = data;
                Log.d("#### onFailure", s);
                CaseReplyActivity a = activity;
                a.uploading = false;
                a.runOnUiThread(new CaseReplyUiTask(a, 2));
                return;
            }
            default: {
                /* Mode 2: reply send failed */
                String s = data;
                Log.d("#### onFailure", s);
                CaseReplyActivity a = activity;
                a.uploading = false;
                a.resetUploadState();
                return;
            }
        }
    }
}
