/*
 * Parses partners-list responses and applies them to the activity. Mode 0 replaces the list, and
 * any other mode appends a page to it. A response is accepted only if it parses as JSON with
 * success true and a data object holding a records array; each record becomes a ContactInfo. The
 * list change and then a PartnersRefreshTask in mode 0 are posted to the UI thread in that order.
 * Every other outcome, and every failure callback, shows the activity's pageTitle as an error.
 */
package app.settings.handlers;

import android.util.Log;

import com.talrorex.pandaunion.settings.PartnersActivity;

import app.clinic.model.ContactInfo;
import app.support.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PartnersResponseHandler implements StringCallback {
    public final int mode;
    public final PartnersActivity activity;

    public PartnersResponseHandler(PartnersActivity activity, int type) {
        this.mode = type;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        int type = this.mode;
        PartnersActivity pa = this.activity;
        switch (type) {
            case 0:
                int i = PartnersActivity.UNUSED_FLAG;
                // Mode 0 clears isBusy, while other modes clear isLocked, the flag onLoadMore sets
                // before posting its request. Each flag is cleared before parsing, so even a bad
                // reply unblocks the next request.
                pa.isBusy = false;
                if (response != null) {
                    try {
                        JSONObject res = new JSONObject(response.toString());
                        Log.d("#### onSuccess", res.toString());
                        if (res.getBoolean("success")) {
                            JSONObject data = res.getJSONObject("data");
                            if (data != null) {
                                JSONArray recordsArray = data.getJSONArray("records");

                                // Records are built off the UI thread into a fresh list, and only
                                // that finished list is handed over, so the shown list is changed
                                // only on the UI thread.
                                ArrayList<ContactInfo> immutableList = new ArrayList<>();
                                if (recordsArray.length() > 0) {
                                    // pageIndex is reset to 1 only when records is non-empty. An
                                    // empty reply still clears the list but leaves pageIndex as it
                                    // was.
                                    pa.pageIndex = 1;
                                }
                                for (int idx = 0; idx < recordsArray.length(); idx++) {
                                    JSONObject recordObject = recordsArray.getJSONObject(idx);
                                    immutableList.add(new ContactInfo(recordObject));
                                }
                                // The list reference is read once here, and the lambda clears and
                                // refills that same list object.
                                ArrayList partners = pa.partners;
                                pa.runOnUiThread(() -> { partners.clear(); partners.addAll(immutableList); });
                                pa.isBusy = false;
                                // The list is changed on the UI thread, just before the adapter
                                // update posted as PartnersRefreshTask mode 0.
                                pa.runOnUiThread(new PartnersRefreshTask(pa, 0));
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This point is reached on a null response, on success false, or on a JSON error;
                // getJSONObject and getJSONArray throw when their key is missing.
                pa.showError(pa.pageTitle);
                return;
            default:
                pa.isLocked = false;
                if (response != null) {
                    try {
                        JSONObject res2 = new JSONObject(response.toString());
                        Log.d("#### onSuccess", res2.toString());
                        if (res2.getBoolean("success")) {
                            JSONObject data2 = res2.getJSONObject("data");
                            if (data2 != null) {
                                JSONArray recordsArray = data2.getJSONArray("records");
                                if (recordsArray instanceof JSONArray) {
                                    ArrayList<ContactInfo> immutableList = new ArrayList<>();
                                    if (recordsArray.length() > 0) {
                                        // pageIndex advances only for a non-empty page. For
                                        // example, at pageIndex 2 an empty reply keeps 2, so the
                                        // next load-more requests page 3 again.
                                        pa.pageIndex++;
                                    }
                                    for (int idx = 0; idx < recordsArray.length(); idx++) {
                                        JSONObject recordObject = recordsArray.getJSONObject(idx);
                                        immutableList.add(new ContactInfo(recordObject));
                                    }
                                    // The new records are appended on the UI thread, after
                                    // whatever is already shown.
                                    pa.runOnUiThread(() -> pa.partners.addAll(immutableList));
                                    pa.isBusy = false;
                                    pa.runOnUiThread(new PartnersRefreshTask(pa, 0));
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                pa.showError(pa.pageTitle);
                return;
        }

    }

    @Override
    public final void onFailure(String response) {
        int type = this.mode;
        PartnersActivity pa = this.activity;
        switch (type) {
            case 0:
                Log.d("#### onFailure", response);
                int i = PartnersActivity.UNUSED_FLAG;
                pa.isBusy = false;
                pa.showError(pa.pageTitle);
                return;
            default:
                Log.d("#### onFailure", response);
                pa.isLocked = false;
                pa.showError(pa.pageTitle);
                return;
        }

    }
}
