/*
 * Handles HTTP replies for the history screen in three modes: 1 reloads the list from the first
 * page, 0 handles the reply to a delete, and any other mode appends the next page. Page replies
 * are parsed from data.records into TimedRecord objects in a separate list; dsdList is then
 * changed on the UI thread, followed by a HistoryRefreshRunnable. Every failure, whether a null
 * reply, bad JSON or onFailure, ends in onLoadFailed with the activity's pageTitle. On entry the
 * paging mode clears loadingMore and the other two clear isBusy.
 */
package app.dsd.listener;

import android.util.Log;

import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;

import app.clinic.model.TimedRecord;
import app.support.StringCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DsdHistoryResponseCallback implements StringCallback {
    public final int mode;
    public final DSDHistoryActivity activity;
    public DsdHistoryResponseCallback(DSDHistoryActivity activity,int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        switch (mode){
            default:
                // Cleared on entry, so it is false on success and on every failure path of this
                // mode.
                activity.loadingMore = false;
                if(response != null)
                {
                    try {
                        // Expected shape is {"data":{"records":[...]}}; a missing key makes the
                        // getter throw JSONException, which is caught below and reported as a load
                        // failure.
                        JSONObject json = new JSONObject(response.toString());
                        Log.d("#### onSuccess", json.toString());
                        JSONObject _data = json.getJSONObject("data");
                        if(_data == null){
                            activity.onLoadFailed(activity.pageTitle);
                        }else{
                            JSONArray _items = _data.getJSONArray("records");
                            if(!(_items instanceof JSONArray)){
                                activity.onLoadFailed(activity.pageTitle);
                            }else{
                                ArrayList<TimedRecord> items = new ArrayList<TimedRecord>();
                                int len = _items.length();
                                // pageIndex advances only for a non-empty page: 3 records at
                                // pageIndex 2 leave it at 3, while 0 records leave it at 2.
                                if(len > 0){
                                    activity.pageIndex++;
                                }
                                for(int i = 0; i < len; i++){
                                    JSONObject e = _items.getJSONObject(i);
                                    TimedRecord d = new TimedRecord(e);
                                    items.add(d);
                                }
                                // Both the append and the refresh go through runOnUiThread in this
                                // order, so the refresh sees the new records whether this callback
                                // runs on the UI thread or not.
                                activity.runOnUiThread(() -> activity.dsdList.addAll(items));
                                activity.isBusy = false;
                                HistoryRefreshRunnable r = new HistoryRefreshRunnable(activity,2);
                                activity.runOnUiThread(r);
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        activity.onLoadFailed(activity.pageTitle);
                    }
                }
                else
                {
                    activity.onLoadFailed(activity.pageTitle);
                }
                break;
            case 1:
                int d = DSDHistoryActivity.DEFAULT_INDEX;
                activity.isBusy = false;
                if(response != null)
                {
                    try {
                        JSONObject json2 = new JSONObject(response.toString());
                        Log.d("#### onSuccess", json2.toString());
                        JSONObject data2 = json2.getJSONObject("data");

                        if(data2 == null){
                            activity.onLoadFailed(activity.pageTitle);
                            return;
                        }
                        else{
                            JSONArray items2 = data2.getJSONArray("records");
                            // Paging restarts at 1 once the records array has been read.
                            activity.pageIndex = 1;
                            if(!(items2 instanceof JSONArray)){
                                activity.onLoadFailed(activity.pageTitle);
                                return;
                            }
                            else{
                                ArrayList<TimedRecord> list2 = new ArrayList<TimedRecord>();
                                for(int j = 0; j < items2.length(); j++){
                                    JSONObject e2 = items2.getJSONObject(j);
                                    TimedRecord r = new TimedRecord(e2);
                                    list2.add(r);
                                }

                                // Clear and add run in one UI-thread task, so other UI-thread code
                                // never sees the list empty between them.
                                activity.runOnUiThread(() -> { activity.dsdList.clear(); activity.dsdList.addAll(list2); });
                                activity.isBusy = false;
                                activity.runOnUiThread(new HistoryRefreshRunnable(activity, 2));
                                return;
                            }
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
                // Null replies and parse errors both reach this onLoadFailed; the success path
                // returns before it.
                activity.onLoadFailed(activity.pageTitle);
                return;
            case 0:
                int i = DSDHistoryActivity.DEFAULT_INDEX;
                activity.isBusy = false;
                // Any non-null reply that parses as a JSON object counts as a successful delete;
                // its content is not inspected, and the list is refreshed through
                // HistoryRefreshRunnable mode 0.
                l2:
                {
                    try{
                        if(response != null)
                        {
                            JSONObject json2 = new JSONObject(response.toString());
                            Log.d("#### onSuccess", json2.toString());
                            activity.isBusy = false;
                            activity.runOnUiThread(new HistoryRefreshRunnable(activity, 0));
                            return;
                        }
                        break l2;
                    }
                    catch(JSONException t)
                    {
                        t.printStackTrace();
                    }
                }
                // Reached for a null reply (through break l2) or a JSON parse error.
                activity.onLoadFailed(activity.pageTitle);
                return;
        }
    }

    @Override
    public final void onFailure(String response) {
        // Every mode logs the reply and reports onLoadFailed with pageTitle; modes 0 and 1 also
        // clear isBusy, and the others clear loadingMore.
        switch (mode){
            default:
                Log.d("#### onFailure", response);
                activity.loadingMore = false;
                activity.onLoadFailed(activity.pageTitle);
                break;
            case 0:
                Log.d("#### onFailure", response);
                int d = DSDHistoryActivity.DEFAULT_INDEX;
                activity.isBusy = false;
                activity.onLoadFailed(activity.pageTitle);
                return;
            case 1:
                Log.d("#### onFailure", response);
                int j = DSDHistoryActivity.DEFAULT_INDEX;
                activity.isBusy = false;
                activity.onLoadFailed(activity.pageTitle);
                break;
        }
    }
}
