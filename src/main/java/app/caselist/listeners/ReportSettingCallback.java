/*
 * Parses the string responses of two report-setting requests for ReportSettingActivity, with kind
 * choosing the parser. Kind 0 reads an envelope whose data.content is itself a JSON string holding
 * logo and background source names. Any other kind reads data.res for the logo URL, the background
 * URL and comma-separated picture and video lists. Both parsers write fields on the activity, then
 * hand a ReportSettingTask to runOnUiThread with a mode number. Kind 0 posts only after a full
 * success, while the other kind clears isBusy and posts on failure and success alike.
 */
package app.caselist.listeners;

import android.util.Log;

import app.support.StringCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.talrorex.pandaunion.caselist.ReportSettingActivity;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportSettingCallback implements StringCallback {
    public final int kind;
    public final ReportSettingActivity activity;

    public ReportSettingCallback(ReportSettingActivity reportSettingActivity, int i) {
        this.kind = i;
        this.activity = reportSettingActivity;
    }

    @Override // app.support.StringCallback
    public final void onFailure(String str) {
        // Only a kind other than 0 reacts to a failure: it clears isBusy and posts mode 1, while
        // kind 0 just logs.
        if (this.kind != 0) {
            // A null message is logged as the literal text null.
            Log.d("####onFailure", str == null ? "null" : str);
            int i = ReportSettingActivity.DEFAULT_MODE;
            ReportSettingActivity reportSettingActivity = this.activity;
            reportSettingActivity.isBusy = false;
            reportSettingActivity.runOnUiThread(new ReportSettingTask(reportSettingActivity, 1));
            return;
        }
        Log.d("####onFailure", str == null ? "null" : str);
    }

    @Override // app.support.StringCallback
    public final void onSuccess(String str) {
        if (this.kind != 0) {
            Intrinsics.checkNotNullParameter(str, "data");
            int i = ReportSettingActivity.DEFAULT_MODE;
            ReportSettingActivity reportSettingActivity = this.activity;
            // isBusy is cleared here, before parsing, and again on each exit path.
            reportSettingActivity.isBusy = false;
            try {
                JSONObject jSONObject = new JSONObject(str);
                Log.d("#### onSuccess", jSONObject.toString());
                // A response with success false or missing is treated like a request failure and
                // posts mode 1.
                if (!jSONObject.optBoolean("success")) {
                    reportSettingActivity.isBusy = false;
                    reportSettingActivity.runOnUiThread(new ReportSettingTask(reportSettingActivity, 1));
                    return;
                }
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject == null) {
                    reportSettingActivity.isBusy = false;
                    reportSettingActivity.runOnUiThread(new ReportSettingTask(reportSettingActivity, 1));
                    return;
                }
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("res");
                // A missing data object is a failure, but a missing res object is not: all fields
                // are skipped and mode 2 is still posted.
                if (optJSONObject2 != null) {
                    JSONObject optJSONObject3 = optJSONObject2.optJSONObject("custInfo");
                    if (optJSONObject3 != null) {
                        // Each value sits under a key of the same name nested in its own object,
                        // for example res.custInfo.custInfo. getString throws JSONException when
                        // the inner key is missing, which ends in the catch and a mode 1 post. An
                        // empty string leaves the current field unchanged.
                        String string = optJSONObject3.getString("custInfo");
                        if (!(string == null || string.length() == 0)) {
                            Intrinsics.checkNotNullExpressionValue(string, "temp");
                            reportSettingActivity.logoUrl = string;
                        }
                    }
                    JSONObject optJSONObject4 = optJSONObject2.optJSONObject("shareColor");
                    if (optJSONObject4 != null) {
                        String string2 = optJSONObject4.getString("shareColor");
                        if (!(string2 == null || string2.length() == 0)) {
                            Intrinsics.checkNotNullExpressionValue(string2, "temp");
                            reportSettingActivity.bgUrl = string2;
                        }
                    }
                    JSONObject optJSONObject5 = optJSONObject2.optJSONObject("sharePicture");
                    if (optJSONObject5 != null) {
                        String string3 = optJSONObject5.getString("sharePicture");
                        if (!(string3 == null || string3.length() == 0)) {
                            Intrinsics.checkNotNullExpressionValue(string3, "temp");
                            // The set is cleared first, so it holds exactly this response's
                            // entries. For example, "a.png,b.png" yields a.png and b.png, while
                            // "a,,b" also yields an empty entry, and duplicates collapse in the
                            // set.
                            List<String> pictures = StringsKt.split(string3, new String[]{","}, false, 0);
                            Set<String> set = reportSettingActivity.selectedItems;
                            set.clear();
                            for (String str2 : pictures) {
                                set.add(str2);
                            }
                        }
                    }
                    JSONObject optJSONObject6 = optJSONObject2.optJSONObject("shareVideo");
                    if (optJSONObject6 != null) {
                        String string4 = optJSONObject6.getString("shareVideo");
                        if (!(string4 == null || string4.length() == 0)) {
                            Intrinsics.checkNotNullExpressionValue(string4, "temp");
                            List<String> videos = StringsKt.split(string4, new String[]{","}, false, 0);
                            // The video list fills pendingRequests, using the same clear-then-add
                            // rule as the pictures.
                            Set<String> set2 = reportSettingActivity.pendingRequests;
                            set2.clear();
                            for (String str3 : videos) {
                                set2.add(str3);
                            }
                        }
                    }
                }
                reportSettingActivity.isBusy = false;
                reportSettingActivity.runOnUiThread(new ReportSettingTask(reportSettingActivity, 2));
            } catch (JSONException e) {
                e.printStackTrace();
                reportSettingActivity.isBusy = false;
                reportSettingActivity.runOnUiThread(new ReportSettingTask(reportSettingActivity, 1));
            }
        } else {
            Intrinsics.checkNotNullParameter(str, "data");
            try {
                JSONObject jSONObject2 = new JSONObject(str);
                Log.d("#### onSuccess", jSONObject2.toString());
                // Kind 0 gives up silently on any failed check: no task is posted and isBusy is
                // not touched.
                if (!jSONObject2.optBoolean("success")) {
                    return;
                }
                JSONObject optJSONObject7 = jSONObject2.optJSONObject("data");
                // data must exist and carry code 0. getInt throws when code is missing or not
                // numeric, and that ends in the catch with only a stack trace.
                if (optJSONObject7 == null || optJSONObject7.getInt("code") != 0) {
                    return;
                }
                String string5 = optJSONObject7.getString("content");
                if (string5 == null || string5.length() == 0) {
                    return;
                }
                // content is a JSON document encoded as a string, so it is parsed a second time.
                // For example, content {"logo":"l.png","backgroud":"b.png"} sets logoSourceName to
                // l.png and bgSourceName to b.png.
                JSONObject jSONObject3 = new JSONObject(string5);
                // Checking has first means an absent key leaves the field alone instead of
                // throwing.
                if (jSONObject3.has("logo")) {
                    String string6 = jSONObject3.getString("logo");
                    if (!(string6 == null || string6.length() == 0)) {
                        Intrinsics.checkNotNullExpressionValue(string6, "logo");
                        this.activity.logoSourceName = string6;
                    }
                }
                if (jSONObject3.has("backgroud")) {
                    String string7 = jSONObject3.getString("backgroud");
                    if (!(string7 == null || string7.length() == 0)) {
                        Intrinsics.checkNotNullExpressionValue(string7, "bg");
                        this.activity.bgSourceName = string7;
                    }
                }
                ReportSettingActivity reportSettingActivity2 = this.activity;
                // Mode 0 is posted even when neither key was present, as long as every earlier
                // check passed.
                reportSettingActivity2.runOnUiThread(new ReportSettingTask(reportSettingActivity2, 0));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
