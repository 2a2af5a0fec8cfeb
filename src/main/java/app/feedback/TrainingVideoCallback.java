/*
 * Receives string responses for the training video screen and turns them into list updates. Kind 0
 * handles the video item list. Any other kind handles the follow-up statistics request, which
 * TrainingVideoUiUpdater kind 0 sends with kind 1. On success the "items" array replaces
 * videoItems or playlistItems on the UI thread, and TrainingVideoUiUpdater 0 or 2 then refreshes
 * the screen. A null body, bad JSON or a network failure posts updater 1 or 3 instead, and every
 * path leaves isBusy false.
 */
package app.feedback;

import android.util.Log;

import com.talrorex.pandaunion.service.TrainingVideoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

public final class TrainingVideoCallback implements StringCallback {
    /**
     * 0 selects the item list path; any other value selects the statistics path.
     */
    public final int kind;
    public final TrainingVideoActivity activity;

    public TrainingVideoCallback(TrainingVideoActivity trainingVideoActivity, int i) {
        this.kind = i;
        this.activity = trainingVideoActivity;
    }

    @Override
    public final void onSuccess(java.lang.String str) {
        int i = this.kind;
        TrainingVideoActivity trainingVideoActivity = this.activity;
        switch (i) {
            case 0:
                trainingVideoActivity.isBusy = false;
                if (str != null) {
                    try {
                        // A body that is not a JSON object throws here and ends in updater 1.
                        JSONObject jSONObject = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject.toString());
                        java.util.ArrayList arrayList = new java.util.ArrayList();
                        try {
                            // The items are read into a new list. If parsing fails midway, the
                            // shown list stays as it was, and failure updater 1 still shows it
                            // when it has items.
                            JSONArray jSONArray = jSONObject.getJSONArray("items");
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                arrayList.add(jSONArray.getJSONObject(i2));
                            }
                            // Both runOnUiThread calls run on the UI thread in this order, so the
                            // list is replaced before updater 0 reads it. Called from the UI
                            // thread itself, they run at once in the same order.
                            trainingVideoActivity.runOnUiThread(() -> { trainingVideoActivity.videoItems.clear(); trainingVideoActivity.videoItems.addAll(arrayList); });
                            trainingVideoActivity.isBusy = false;
                            trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 0));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                // Reached for a null body or any JSONException.
                trainingVideoActivity.isBusy = false;
                trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 1));
                return;
            default:
                trainingVideoActivity.isBusy = false;
                if (str != null) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jSONObject2.toString());
                        java.util.ArrayList arrayList2 = new java.util.ArrayList();
                        try {
                            // A missing "items" array or a non-object entry throws, which leaves
                            // playlistItems unchanged, and updater 3 only hides loading.
                            JSONArray jSONArray2 = jSONObject2.getJSONArray("items");
                            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                arrayList2.add(jSONArray2.getJSONObject(i3));
                            }
                            // The statistics entries replace playlistItems, which
                            // VideoViewHolder.bindStatistics searches by id.
                            trainingVideoActivity.runOnUiThread(() -> { trainingVideoActivity.playlistItems.clear(); trainingVideoActivity.playlistItems.addAll(arrayList2); });
                            trainingVideoActivity.isBusy = false;
                            trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 2));
                            return;
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                }
                trainingVideoActivity.isBusy = false;
                trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 3));
                return;
        }
    }

    @Override
    public final void onFailure(java.lang.String str) {
        int i = this.kind;
        TrainingVideoActivity trainingVideoActivity = this.activity;
        switch (i) {
            case 0:
                // The failure text is logged as given, and the shown list is left untouched.
                android.util.Log.d("#### onFailure", str);
                trainingVideoActivity.isBusy = false;
                trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 1));
                return;
            default:
                android.util.Log.d("#### onFailure", str);
                trainingVideoActivity.isBusy = false;
                trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 3));
                return;
        }
    }
}
