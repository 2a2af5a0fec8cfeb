/*
 * Steps run on the UI thread for the training video screen, picked by kind after a load finishes.
 * Kind 0 runs once the item list arrives. It shows the list or an empty notice, then collects
 * video ids and sends one statistics request through OkHttp, whose reply reaches
 * TrainingVideoCallback kind 1. Kind 1 handles a failed list load, kind 2 a loaded statistics
 * response, and any other kind only hides loading. Every kind first returns without touching views
 * when the activity is finishing or destroyed.
 */
package app.feedback;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.TrainingVideoActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.caselist.listeners.CaseListRefreshHandler;
import app.callback.ConfigStore;
import app.support.AppUtils;
import app.support.CallbackHolder;
import app.support.StringCallback;

public final class TrainingVideoUiUpdater implements Runnable {
    public final int kind;
    public final TrainingVideoActivity activity;

    public TrainingVideoUiUpdater(TrainingVideoActivity trainingVideoActivity, int i) {
        this.kind = i;
        this.activity = trainingVideoActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        TrainingVideoActivity trainingVideoActivity = this.activity;
        switch (i) {
            case 0:
                if (trainingVideoActivity.isFinishing() || trainingVideoActivity.isDestroyed) {
                    return;
                }
                trainingVideoActivity.hideLoading();
                java.util.ArrayList arrayList = trainingVideoActivity.videoItems;
                // An empty list shows the no-item notice and sends no statistics request; the
                // adapter is still notified below.
                if (arrayList.size() <= 0) {
                    trainingVideoActivity.showNoFound(trainingVideoActivity.getString(R.string.no_item_found));
                } else {
                    trainingVideoActivity.hideNoFoundLayout();
                    java.lang.String str = "";
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        JSONObject jSONObject = (JSONObject) arrayList.get(i2);
                        // getJSONObject and getString throw JSONException when a key is missing,
                        // so an item without snippet.resourceId.videoId is skipped by the empty
                        // catch while the other items still count.
                        try {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("snippet");
                            if (jSONObject2 != null) {
                                JSONObject jSONObject3 = jSONObject2.getJSONObject("resourceId");
                                if (jSONObject3 != null) {
                                    java.lang.String string = jSONObject3.getString("videoId");
                                    if (!AppUtils.isBlank(string)) {
                                        // Ids are joined with a trailing comma, so "a" and "b"
                                        // give "a,b,", which is cut to "a,b" below.
                                        str = str + string + ",";
                                    }
                                }
                            }
                        } catch (JSONException unused) {
                        }
                    }
                    // If no item had a video id, no request is sent.
                    if (!AppUtils.isBlank(str)) {
                        if (str.endsWith(",")) {
                            str = str.substring(0, str.length() - 1);
                        }
                        trainingVideoActivity.pageTitle = "";
                        CallbackHolder callbackHolder = new CallbackHolder();
                        // Kind 1 routes the reply into playlistItems and then updater 2 or 3.
                        TrainingVideoCallback trainingVideoCallback = new TrainingVideoCallback(trainingVideoActivity, 1);
                        java.lang.String url = app.support.ApiUrls.outsideUrl(ConfigStore.concat("https://www.googleapis.com/youtube/v3/videos?id=", str, "&key=YOUR_API_KEY&part=contentDetails,statistics"));
                        // An empty URL skips the request and posts updater 3 so loading is hidden.
                        boolean hasUrl = url.length() != 0;
                        if (hasUrl) {
                            // The API key is masked before logging
                            Log.d("#### Request", "GET: ".concat(url.replaceAll("key=[^&]*", "key=***")));
                            // The callback is stored in the holder before the call, so both the
                            // handler and the catch below can reach it.
                            callbackHolder.callback = trainingVideoCallback;
                            try {
                                OkHttpClient okHttpClient = new OkHttpClient();
                                Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").addHeader("Accept", "*/*").build();
                                Log.d("#### Request", request.toString().replaceAll("key=[^&]*", "key=***"));
                                // enqueue returns at once, and the reply arrives later on an
                                // OkHttp background thread.
                                okHttpClient.newCall(request).enqueue(new CaseListRefreshHandler(1, callbackHolder));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                StringCallback stringCallback = callbackHolder.callback;
                                if (stringCallback != null) {
                                    stringCallback.onFailure("");
                                }
                            }
                        }
                        if (!hasUrl) {
                            trainingVideoActivity.isBusy = false;
                            trainingVideoActivity.runOnUiThread(new TrainingVideoUiUpdater(trainingVideoActivity, 3));
                        }
                    }
                }
                // Skipped while the adapter is null; otherwise rows redraw from the new videoItems
                // before any statistics arrive.
                MultiTypeAdapter adapter = trainingVideoActivity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                if (trainingVideoActivity.isFinishing() || trainingVideoActivity.isDestroyed) {
                    return;
                }
                trainingVideoActivity.hideLoading();
                // A failed load keeps whatever was shown before: with earlier items the notice
                // stays hidden, otherwise the no-item notice appears.
                if (trainingVideoActivity.videoItems.size() > 0) {
                    trainingVideoActivity.hideNoFoundLayout();
                    return;
                } else {
                    trainingVideoActivity.showNoFound(trainingVideoActivity.getString(R.string.no_item_found));
                    return;
                }
            case 2:
                if (trainingVideoActivity.isFinishing() || trainingVideoActivity.isDestroyed) {
                    return;
                }
                trainingVideoActivity.hideLoading();
                // Statistics only change row text, so a data refresh is enough and the empty
                // notice is not touched.
                MultiTypeAdapter adapter2 = trainingVideoActivity.adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (trainingVideoActivity.isFinishing() || trainingVideoActivity.isDestroyed) {
                    return;
                }
                trainingVideoActivity.hideLoading();
                return;
        }
    }
}
