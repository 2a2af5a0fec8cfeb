/*
 * Handles responses to DiagnosisActivity's diagnosis requests. Mode 0 serves the initial request
 * and clears requesting, and other modes serve polling and clear polling. A response whose data
 * has result true and state "completed" with a content object stores that content as overlayInfo,
 * clears both flags and posts DiagnosisActivityTask 1. State "running" posts task 4 in mode 0. In
 * other modes, "running" stores a non-empty taskId and posts task 3. Every other outcome,
 * including parse errors and onFailure, ends in resetLoadingState.
 */
package app.caselist.listeners;

import android.util.Log;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DiagnosisTaskCallback implements StringCallback {
    public final int mode;
    public final DiagnosisActivity activity;

    public DiagnosisTaskCallback(DiagnosisActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String s) {
        switch (mode) {
            // Both modes go to the same method, which switches on mode itself.
            case 0 -> this.handleResponse(s );
            default -> this.handleResponse(s);
        }
    }

    @Override
    public final void onFailure(String s) {
        switch (mode) {
            // Each mode clears only its own flag before resetLoadingState, so a failed poll leaves
            // requesting as it was.
            case 0 -> {
                Log.d("####onFailure",s == null ? "null" : s);
                activity.requesting = false;
                activity.resetLoadingState();
            }
            default -> {
                Log.d("####onFailure",s == null ? "null" : s);
                activity.polling = false;
                activity.resetLoadingState();
            }
        }
    }

    public final void handleResponse(String s) {

        switch (mode) {
            case 0 -> {
                activity.requesting = false;

                try {
                    final JSONObject response = new JSONObject( s);
                    Log.d("#### onSuccess", response.toString() );

                    // optJSONObject returns null instead of throwing when "data" is missing or is
                    // not an object.
                    JSONObject innerData = response.optJSONObject("data");
                    if (innerData == null) {
                        activity.resetLoadingState();
                        return;
                    }

                    // A missing or non-boolean "result" counts as false and ends in
                    // resetLoadingState.
                    final boolean result = innerData.optBoolean("result", false);
                    if (result) {

                        final String state = innerData.optString("state", "");
                        // areEqual is null-safe string equality. optString has already replaced a
                        // missing state with "".
                        if (Intrinsics.areEqual(state, "completed")) {
                            // "completed" without a content object falls through to
                            // resetLoadingState.
                            final JSONObject content = innerData.optJSONObject("content");
                            if (content != null) {
                                activity.overlayInfo =content;
                                activity.requesting = false;
                                activity.polling = false;
                                // overlayInfo and both flags are set before posting, so task 1
                                // reads the new content on the UI thread.
                                activity.runOnUiThread(new DiagnosisActivityTask(activity, 1));
                                return;
                            }
                        } else if (Intrinsics.areEqual(state, "running")) {
                            // No taskId is read in this mode, and the flags stay as they are while
                            // task 4 runs.
                            activity.runOnUiThread(new DiagnosisActivityTask(activity, 4));
                            return;
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                activity.resetLoadingState();
            }
            default -> {
                String tempTaskId;
                String state;

                // Cleared first, so every path out of this branch leaves polling false unless task
                // 3 sets it again.
                activity.polling = false;
                try {
                    final JSONObject response = new JSONObject( s );
                    Log.d("#### onSuccess", response.toString() );

                    final JSONObject innerData = response.optJSONObject("data");
                    if (innerData == null) {
                        activity.resetLoadingState();
                        return;
                    }

                    final boolean result = innerData.optBoolean("result", false);
                    if (result) {
                        state = innerData.optString("state", "");
                        if (Intrinsics.areEqual(state, "completed")) {
                            final JSONObject content = innerData.optJSONObject("content");
                            if (content != null) {
                                activity.overlayInfo = content;

                                activity.requesting = false;
                                activity.polling = false;
                                activity.runOnUiThread(new DiagnosisActivityTask(activity, 1));
                                return;
                            }
                        } else if (Intrinsics.areEqual(state, "running")) {
                            tempTaskId = innerData.optString("taskId", "");
                            // "running" with an empty or missing taskId is treated as a failure.
                            // For example, taskId "" skips task 3 and resets the loading state.
                            boolean taskIdValid = tempTaskId.length() > 0;

                            if (taskIdValid) {
                                activity.taskId = tempTaskId;
                                activity.runOnUiThread(new DiagnosisActivityTask(activity, 3));
                                return;
                            }
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Reached by every path that did not return, including a JSONException and an
                // unknown state.
                activity.resetLoadingState();
            }
        }
    }
}
