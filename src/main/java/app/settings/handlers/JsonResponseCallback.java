/*
 * Parses the JSON reply to a settings request for SettingsFragment and hands the result to the UI
 * thread. Mode 0 stores the reply's data object in userData and runs UserInfoTask mode 0; any
 * other mode stores it in orgData and runs UserInfoTask mode 1. Each path clears the fragment's
 * loading flag. A null reply, unparsable text, success false or a network error each end in
 * showError with the fragment's title.
 */
package app.settings.handlers;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

public final class JsonResponseCallback implements StringCallback {
    public final int mode;
    public final SettingsFragment owner;

    public JsonResponseCallback(SettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.owner;
        switch (mode) {
            case 0:
                settingsFragment.loading = false;
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        Log.d("#### onSuccess", json.toString());
                        // getBoolean and getJSONObject throw JSONException when their key is
                        // missing or of the wrong type, so a reply such as {"success":true} with
                        // no data lands in the catch and then in showError below.
                        if (json.getBoolean("success")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data != null) {
                                settingsFragment.userData = data;
                                Activity activity = settingsFragment.l();
                                // When l() returns null the data stays stored, but no UI task runs
                                // and no error is shown.
                                if (activity != null) {
                                    // runOnUiThread makes UserInfoTask run on the main thread,
                                    // whatever thread delivered the reply.
                                    activity.runOnUiThread(new UserInfoTask(settingsFragment, 0));
                                    return;
                                } else {
                                    settingsFragment.loading = false;
                                    return;
                                }
                            }
                        }
                        settingsFragment.showError(settingsFragment.title);
                        return;
                    } catch (JSONException e) {
                        // After the stack trace, control leaves the try block and reaches the
                        // showError call below.
                        e.printStackTrace();
                    }
                }
                settingsFragment.showError(settingsFragment.title);
                return;
            // Same steps as mode 0, except the data goes to orgData and UserInfoTask runs in mode
            // 1.
            default:
                settingsFragment.loading = false;
                if (response != null) {
                    try {
                        JSONObject json2 = new JSONObject(response.toString());
                        Log.d("#### onSuccess", json2.toString());
                        if (json2.getBoolean("success")) {
                            JSONObject data2 = json2.getJSONObject("data");
                            if (data2 != null) {
                                settingsFragment.orgData = data2;
                                Activity activity2 = settingsFragment.l();
                                if (activity2 != null) {
                                    activity2.runOnUiThread(new UserInfoTask(settingsFragment, 1));
                                    return;
                                } else {
                                    settingsFragment.loading = false;
                                    return;
                                }
                            }
                        }
                        settingsFragment.showError(settingsFragment.title);
                        return;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                settingsFragment.showError(settingsFragment.title);
                return;
        }
    }

    @Override
    public final void onFailure(String message) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.owner;
        // Both modes handle a failure the same way: log the message, clear loading and show the
        // title as the error.
        switch (mode) {
            case 0:
                Log.d("####onFailure", message);
                settingsFragment.loading = false;
                settingsFragment.showError(settingsFragment.title);
                return;
            default:
                Log.d("####onFailure", message);
                settingsFragment.loading = false;
                settingsFragment.showError(settingsFragment.title);
                return;
        }
    }
}
