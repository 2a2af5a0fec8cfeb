/*
 * Handles the server's string replies for the account screen, with one callback per request and
 * its outcome fixed at construction. Each path first clears the matching busy flag on
 * AccountActivity and then parses the JSON. It stores the results on the activity and posts an
 * AccountUpdateTask step with runOnUiThread, so the view work runs on the main thread. Info
 * replies end in step 1 or 2. Upload replies end in step 3 or in resetUploadState.
 */
package app.settings.handlers;

import android.util.Log;

import com.talrorex.pandaunion.settings.AccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

public final class AccountCallback implements StringCallback {
    public final int outcome;
    public final AccountActivity activity;

    /**
     * Outcome 0 handles the account info response,
     * any other outcome the upload response.
     */
    public AccountCallback(
            AccountActivity activity,
            final int outcome) {
        this.outcome = outcome;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String result) {
        JSONObject userData;
        Boolean busy;
        boolean success;

        switch (outcome) {
            case 0: {
                // The flag is cleared before parsing, so a malformed body or a missing field still
                // leaves the screen usable.
                activity.isBusy = false;

                if (result != null) {
                    try {
                        final JSONObject responseResult = new JSONObject(result.toString());
                        Log.d("#### onSuccess", responseResult.toString());

                        // getBoolean throws JSONException when the key is absent. That lands in
                        // the catch and then falls through to the step 2 post below.
                        success = responseResult.getBoolean("success");

                        if (success) {
                            userData = responseResult.getJSONObject("data");

                            // org.json's getJSONObject throws instead of returning null, so a
                            // missing data object also ends in the failure post.
                            if (userData != null) {
                                activity.userInfo = userData;
                                // lastText keeps the raw JSON text beside the parsed object.
                                activity.lastText = userData.toString();
                                activity.isBusy = false;
                                activity.runOnUiThread(
                                        new AccountUpdateTask(activity, 1));

                                // Returning here skips the step 2 post, so each reply posts
                                // exactly one update task.
                                return;
                            }
                        }
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                activity.isBusy = false;
                activity.runOnUiThread(new AccountUpdateTask(activity, 2));
                break;
            }

            default: {
                activity.uploading = false;

                if (result != null) {
                    try {
                        final JSONObject response = new JSONObject(result.toString());
                        Log.d("#### onSuccess", response.toString());

                        busy = false;
                        success = response.getBoolean("success");

                        if (success) {
                            userData = response.getJSONObject("data");

                            if (userData != null) {
                                // An upload succeeds only when success is true and data.code is 0.
                                // For example, success true with code -1 falls through to
                                // resetUploadState.
                                success = userData.getInt("code") == 0;

                                if (success) {
                                    activity.uploading = busy;
                                    activity.runOnUiThread(
                                            new AccountUpdateTask(activity, 3));
                                    return;
                                }
                            }
                        }

                        activity.resetUploadState();
                    } catch (final JSONException ex) {
                        ex.printStackTrace();
                        activity.resetUploadState();
                    }
                } else {
                    activity.resetUploadState();
                }

                break;
            }
        }
    }

    @Override
    public final void onFailure(final String errorMsg) {
        switch (outcome) {
            case 0: {
                // A transport failure is handled like a bad reply: step 2 for info requests,
                // resetUploadState for uploads.
                Log.d("####onFailure", errorMsg);
                activity.isBusy = false;
                activity.runOnUiThread(new AccountUpdateTask(activity, 2));
                break;
            }

            default: {
                Log.d("#### onFailure", errorMsg);
                activity.uploading = false;
                activity.resetUploadState();
                break;
            }
        }
    }
}
