package app.feedback;

import android.util.Log;

import app.support.StringCallback;

import com.talrorex.pandaunion.service.HelpCenterActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mode 0 keeps at most 9 items in allItems. Any other mode keeps every item in filteredItems. Each
 * success replaces that list on the UI thread, then posts HelpCenterUpdater with mode 1 or 2.
 */
public final class HelpCenterCallback implements StringCallback {
    public final int mode; // 0-load at most 9 items into allItems, other-load all items into filteredItems

    public final HelpCenterActivity activity;

    public HelpCenterCallback(HelpCenterActivity context, int mode) {
        super();

        this.mode = mode;
        activity = context;
    }

    @Override
    public final void onSuccess(final String body) {

        switch (mode) {
            case 0:
                // Cleared before parsing, so a null body or a parse failure never leaves the
                // activity busy.
                activity.isBusy = false;
                if (body != null) {
                    try {
                        // The body must be a JSON array. An object or malformed text throws and
                        // ends in onSearchFailed.
                        final JSONArray jsonArray = new JSONArray(body.toString());
                        Log.d("#### onSuccess", jsonArray.toString());

                        final ArrayList<JSONObject> allItems = new ArrayList<>();

                        try {
                            // Filled here and handed to the activity on the UI thread. If an
                            // element is not an object, getJSONObject throws mid-loop and the
                            // activity's list stays as it was.

                            // Example: a 15-element array keeps indices 0 to 8.
                            for (int i = 0; i < jsonArray.length() && i < 9; i++) {
                                allItems.add(jsonArray.getJSONObject(i));
                            }

                            activity.isBusy = false;
                            // The list is replaced on the UI thread, just before the view refresh.
                            activity.runOnUiThread(() -> {
                                activity.allItems.clear();
                                activity.allItems.addAll(allItems);
                            });
                            activity.runOnUiThread(new HelpCenterUpdater(activity, 1));
                            // Returning here skips the failure report below.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If we reach here, either body is null or JSONException has occurred.
                // In either case, report the failure.
                activity.onSearchFailed();
                break;

            default:
                activity.isBusy = false;
                if (body != null) {
                    try {
                        final JSONArray jsonArray = new JSONArray(body.toString());
                        Log.d("#### onSuccess", jsonArray.toString());

                        final ArrayList<JSONObject> filteredItems = new ArrayList<>();

                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                filteredItems.add(jsonArray.getJSONObject(i));
                            }

                            activity.isBusy = false;
                            activity.runOnUiThread(() -> {
                                activity.filteredItems.clear();
                                activity.filteredItems.addAll(filteredItems);
                            });
                            activity.runOnUiThread(new HelpCenterUpdater(activity, 2));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If we reach here, either body is null or JSONException has occurred.
                // In either case, report the failure.
                activity.onSearchFailed();
                break;
        }
    }

    @Override
    public final void onFailure(String message) {

        // Both modes handle failure the same way: log, clear busy, report the search failure.
        switch (mode) {
            case 0:
                Log.d("#### onFailure", message);
                activity.isBusy = false;
                activity.onSearchFailed();
                break;

            default:
                Log.d("#### onFailure", message);
                activity.isBusy = false;
                activity.onSearchFailed();
                break;
        }
    }
}
