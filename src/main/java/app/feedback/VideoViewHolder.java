/*
 * Row holder for the training video list. It keeps the row's web view and text fields and fills
 * the duration line from loaded statistics. bindStatistics finds the entry in the activity's
 * playlistItems whose "id" matches the given id. It then writes a "views: … | duration: …" line
 * into durationText.
 */
package app.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TouchWebView;
import com.talrorex.pandaunion.service.TrainingVideoActivity;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;

import app.caselist.listeners.ViewTouchListener;
import app.support.AppUtils;

public final class VideoViewHolder extends RowViewHolder {
    public final TextView contentText;
    public final TextView dateText;
    public final TextView durationText;
    public final View rootView;
    public final TrainingVideoActivity activity;
    public final TouchWebView webView;

    public VideoViewHolder(TrainingVideoActivity trainingVideoActivity, View view) {
        super(view);
        this.activity = trainingVideoActivity;
        this.rootView = view;
        this.webView = (TouchWebView) view.findViewById(R.id.webview);
        this.contentText = (TextView) view.findViewById(R.id.content);
        this.durationText = (TextView) view.findViewById(R.id.duration);
        this.dateText = (TextView) view.findViewById(R.id.date);
        view.setOnTouchListener(new ViewTouchListener(this, 5, trainingVideoActivity));
    }

    /**
     * Scans playlistItems from the start on each call. The first entry with a matching non-blank
     * id ends the scan; with no match the text is left as it was.
     */
    public final void bindStatistics(java.lang.String str) {
        Duration parse;
        int i = 0;
        while (true) {
            java.util.ArrayList arrayList = this.activity.playlistItems;
            if (i >= arrayList.size()) {
                return;
            }
            JSONObject jSONObject = (JSONObject) arrayList.get(i);
            // A missing id, statistics, viewCount, contentDetails or duration key throws
            // JSONException. The catch then skips that entry and keeps scanning, so a matching
            // entry with a missing key leaves the text unchanged.
            try {
                java.lang.String string = jSONObject.getString("id");
                if (!AppUtils.isBlank(string) && str.equals(string)) {
                    // A blank viewCount keeps the bare "views: " label.
                    java.lang.String str2 = "views: ";
                    JSONObject jSONObject2 = jSONObject.getJSONObject("statistics");
                    if (jSONObject2 != null) {
                        java.lang.String string2 = jSONObject2.getString("viewCount");
                        if (!AppUtils.isBlank(string2)) {
                            str2 = "views: " + string2;
                        }
                    }
                    JSONObject jSONObject3 = jSONObject.getJSONObject("contentDetails");
                    if (jSONObject3 != null) {
                        java.lang.String string3 = jSONObject3.getString("duration");
                        // Duration.parse reads ISO-8601 text such as PT1H2M5S.
                        if (!AppUtils.isBlank(string3) && (parse = Duration.parse(string3)) != null) {
                            // Hours are the total, while minutes and seconds are remainders:
                            // PT1H2M5S gives 1, 2 and 5, and the text "duration: 01:02:05".
                            long hours = parse.toHours();
                            long minutes = parse.toMinutes() % 60;
                            long seconds = parse.getSeconds() % 60;
                            java.lang.String str3 = "duration: ";
                            // The hours part is left out when zero, so PT45S gives "duration:
                            // 00:45" and PT3M gives "duration: 03:00".
                            if (hours > 0) {
                                str3 = "duration: " + java.lang.String.format("%02d:", java.lang.Long.valueOf(hours));
                            }
                            if (minutes > 0) {
                                java.lang.String m = str3 + java.lang.String.format("%02d:", java.lang.Long.valueOf(minutes));
                                if (seconds > 0) {
                                    str3 = m + java.lang.String.format("%02d", java.lang.Long.valueOf(seconds));
                                } else {
                                    str3 = m + "00";
                                }
                            } else {
                                java.lang.String m2 = str3 + "00:";
                                if (seconds > 0) {
                                    str3 = m2 + java.lang.String.format("%02d", java.lang.Long.valueOf(seconds));
                                } else {
                                    str3 = m2 + "00";
                                }
                            }
                            // The two parts are joined with " | ", giving for example "views: 120
                            // | duration: 03:00".
                            str2 = str2 + " | " + str3;
                        }
                    }
                    this.durationText.setText(str2);
                    return;
                }
            } catch (JSONException unused) {
            }
            i++;
        }
    }
}
