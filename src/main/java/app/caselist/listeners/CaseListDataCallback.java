/*
 * Turns the string response of a case-list request into CaseRecord objects and hands them to a
 * CaseListFragment. Mode 0 replaces the fragment's caseItems and resets its pageNumber to 1. Any
 * other mode appends rows and advances pageNumber when rows arrive. Each record's from field is
 * set from the fragment's caseSourceLayout before the list changes on the UI thread. The list
 * change is followed by a ReplyListUpdater in mode 0, which finishes the refresh and reacts to the
 * new list size. A null body, a JSON error, a missing field or onFailure all end in
 * showErrorMessage with host.title.
 */
package app.caselist.listeners;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.CaseRecord;
import app.support.AppUtils;
import app.support.StringCallback;

public final class CaseListDataCallback implements StringCallback {
    /**
     * 0 replaces the list, as for a first page or a refresh. Any other value appends the response
     * to the list.
     */
    public final int mode;
    public final CaseListFragment host;

    public CaseListDataCallback(CaseListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onSuccess(String s) {
        switch (mode) {
            case 0 -> {
                // Cleared before any early return, so an error response cannot leave the fragment
                // stuck in its loading state.
                host.loading = false;
                String nextCursor;
                if (s == null) {
                    host.showErrorMessage(host.title);
                    return;
                }
                try {
                    final JSONObject response = new JSONObject(s.toString());
                    AppUtils.logLongMessage("#### onSuccess", response.toString());

                    // getBoolean throws JSONException when "success" is absent or is not a
                    // boolean, which leads to the error message in the catch below.
                    final boolean success = response.getBoolean("success");
                    if (!success) {
                        // Only an errorCode of "403" replaces host.title. Other codes leave
                        // the previous value to be shown.
                        nextCursor = response.getString("errorCode");
                        if (!AppUtils.isBlank(nextCursor) && nextCursor.equals("403"))
                            host.title = "403";
                        host.showErrorMessage(host.title);
                        return;
                    }

                    final JSONObject data = response.getJSONObject("data");
                    if (data == null) {
                        host.showErrorMessage(host.title);
                        return;
                    }

                    final JSONArray records = data.getJSONArray("records");
                    // This mode reloads from the start, so the page counter restarts at 1, and the
                    // append mode increments it from there.
                    host.pageNumber = 1; // reset page number

                    if (records instanceof JSONArray) {
                        final ArrayList<CaseRecord> tempItems = new ArrayList<>();
                        for (int i = 0; i < records.length(); ++i) {
                            final JSONObject item = records.getJSONObject(i);
                            final CaseRecord newData = new CaseRecord(item);
                            // Read for every record. 1 sets from to "0" and 2 sets it to "1". 3
                            // and -1 leave the value CaseRecord built from the JSON. For example,
                            // a params value of 2 gives each record from = "1".
                            final int value = host.caseSourceLayout.getParams();
                            if (value != 3 && value != -1) {
                                if (value == 1) newData.from = "0";
                                else if (value == 2) newData.from = "1";

                            }
                            tempItems.add(newData);
                        }

                        host.loading = false;
                        // When this returns null, neither the new data nor a ReplyListUpdater is
                        // posted, and caseItems keep the old rows.
                        final Activity activity = host.l();
                        if (activity == null) {
                            return;
                        }
                        // Both tasks go to the main thread's queue in this order, so the list is
                        // replaced before ReplyListUpdater checks its size and touches the
                        // adapter.
                        activity.runOnUiThread(() -> { host.caseItems.clear(); host.caseItems.addAll(tempItems); });
                        // Mode 0 stops the refresh and load-more indicators, hides loading, and
                        // shows or hides the no-found view from caseItems.size().
                        activity.runOnUiThread(new ReplyListUpdater(host, 0));
                        return;
                    }
                    host.showErrorMessage(host.title);
                    return;
                } catch (final JSONException e) {
                    // A malformed body or a missing "data" or "records" field gives the same error
                    // display as a failed response.
                    e.printStackTrace();
                    host.showErrorMessage(host.title);
                    return;
                }
            }
            default -> {
                host.loading = false;
                if (s == null) {
                    host.showErrorMessage(host.title);
                    return;
                }
                try {
                    final JSONObject response = new JSONObject(s.toString());
                    Log.d("#### onSuccess", response.toString());

                    final JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        final JSONArray records = data.getJSONArray("records");
                        if (records instanceof JSONArray) {
                            final ArrayList<CaseRecord> tempItems = new ArrayList<>();
                            // The counter moves only for a non-empty page. With pageNumber 1 and
                            // 10 records returned it becomes 2, and an empty page leaves it at 1.
                            if (records.length() > 0) host.pageNumber++;

                            for (int i = 0; i < records.length(); ++i) {
                                final JSONObject item = records.getJSONObject(i);
                                final CaseRecord newData = new CaseRecord(item);
                                final int value = host.caseSourceLayout.getParams();
                                if (value != 3 && value != -1) {
                                    if (value == 1) newData.from = "0";
                                    else if (value == 2) newData.from = "1";

                                }
                                tempItems.add(newData);
                            }

                            host.loading = false;
                            final Activity activity = host.l();
                            if (activity == null) {
                                return;
                            }
                            // Appends without clearing, so earlier pages stay above the new rows.
                            activity.runOnUiThread(() -> host.caseItems.addAll(tempItems));
                            activity.runOnUiThread(new ReplyListUpdater(host, 0));
                            return;
                        }
                    }
                    host.showErrorMessage(host.title);
                    return;
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException, since the try block returns on every other path.
                host.showErrorMessage(host.title);
                return;
            }
        }
    }

    @Override
    public final void onFailure(String s) {
        // Both branches behave the same: they log the message, clear loading so a later request
        // can start, and show host.title as the error.
        switch (mode) {
            case 0 -> {
                Log.d("#### onFailure", s);
                host.loading = false;
                host.showErrorMessage(host.title);
            }
            default -> {
                Log.d("#### onFailure", s);
                host.loading = false;
                host.showErrorMessage(host.title);
            }
        }
    }

}
