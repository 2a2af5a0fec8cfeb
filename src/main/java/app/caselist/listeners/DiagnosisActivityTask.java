/*
 * Runs one of the deferred steps of the diagnosis screen, chosen by an integer id fixed at
 * construction, so one Runnable type serves many call sites. Each branch reads and writes fields
 * of the held DiagnosisActivity. Some branches only reset the isRequesting, isNavigating or
 * isWeChatPending flags. Others rebuild contentView from parsed result JSON, show the failure
 * view, open the server-sent-events connection and refresh timer, start the share screen, or build
 * the image row and the tooth chart. Branches chain by creating further instances: a JSON parse
 * error runs step 2 directly, and step 10 posts step 11 after 600 ms to release isNavigating.
 */
package app.caselist.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.common.TouchWebView;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.Analytics;
import app.support.ApiUrls;
import sse.SseListener;
import util.Logger;
import util.SseHolder;
import kotlin.jvm.internal.Intrinsics;

/** Runs one of the deferred steps of the diagnosis screen, chosen by the action id. */
public final class DiagnosisActivityTask implements Runnable {
    /**
     * Selects the branch of run(). Ids 0 to 14 have their own case, and every other value,
     * negatives included, falls through to the default branch that builds the tooth chart section.
     */
    public final int actionId;
    /**
     * The screen every branch acts on: branches read its JSON, ids and flags and add views to its
     * contentView.
     */
    public final DiagnosisActivity activity;

    /**
     * Stores both values and does nothing else, so no work happens until run() is called, and the
     * same instance can be run more than once.
     */
    public DiagnosisActivityTask(DiagnosisActivity diagnosisActivity, int actionId) {
        this.actionId = actionId;
        this.activity = diagnosisActivity;
    }

    /**
     * Dispatches on actionId, and every branch returns on its own. Most branches create or change
     * Android views, so run() has to be called on the thread that owns contentView.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int actionId = this.actionId;
        DiagnosisActivity diagnosisActivity = this.activity;
        switch (actionId) {
            // Ids 0 and 6 do the same thing: they only show the diagnosis tip.
            case 0: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.showDiagnosisTip();
                return;
            }
            // The old views are removed before parsing, so a parse error shows the failure view
            // rather than stale content.
            case 1: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                ViewGroup viewGroup = diagnosisActivity.contentView;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                // The final_data key picks the parser and sets isFinalData. Step 14 later reads
                // that flag to choose the all_jaw image names over the md ones.
                JSONObject resultJson = diagnosisActivity.overlayInfo;
                if (resultJson != null) {
                    try {
                        if (resultJson.has("final_data")) {
                            diagnosisActivity.isFinalData = true;
                            diagnosisActivity.parseResultJson(resultJson);
                        } else {
                            diagnosisActivity.isFinalData = false;
                            diagnosisActivity.parseAnalysisJson(resultJson);
                        }
                        // The content is cleared and the case information header is added only
                        // after a parse succeeds. The header gets a DiagnosisStepAction with id 7
                        // and the value 14.
                        diagnosisActivity.clearContent();
                        String string = diagnosisActivity.getString(R.string.case_information);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.case_information)");
                        DiagnosisActivity.addSectionHeader(diagnosisActivity, string, new DiagnosisStepAction(diagnosisActivity, 7), 14);
                    } catch (Exception e) {
                        // the parsers do not declare JSONException, so only that one is handled here
                        if (!(e instanceof JSONException)) {
                            throw e;
                        }
                        e.printStackTrace();
                        // Runs step 2 at once on this thread and returns early, so
                        // ai_diagnosis_succeeded below is not logged after a parse failure.
                        new DiagnosisActivityTask(diagnosisActivity, 2).run();
                        return;
                    }
                }
                // The success event is logged even when overlayInfo is null.
                Bundle bundle = new Bundle();
                bundle.putString("case_id", diagnosisActivity.caseId);
                Analytics.logEvent("ai_diagnosis_succeeded", bundle);
                return;
            }
            case 2: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // Once failureShown is true, later runs of this step return here, so the failed
                // event is logged and the failure view built at most once while the flag stays
                // set.
                if (diagnosisActivity.failureShown) {
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("case_id", diagnosisActivity.caseId);
                Analytics.logEvent("ai_diagnosis_failed", bundle2);
                diagnosisActivity.failureShown = true;
                ViewGroup viewGroup2 = diagnosisActivity.contentView;
                if (viewGroup2 != null) {
                    viewGroup2.removeAllViews();
                }
                diagnosisActivity.clearContent();
                // Horizontal row (orientation 0), wrapping its content (-2) and centred vertically
                // (gravity 16), holding the icon and the label side by side.
                LinearLayout linearLayout = new LinearLayout(diagnosisActivity);
                linearLayout.setOrientation(0);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                linearLayout.setGravity(16);
                // Square icon of 120 dp on tablets and 80 dp otherwise, converted to pixels for
                // the layout params.
                int iconSize = AppUtils.dpToPx(AppUtils.isTablet() ? 120 : 80);
                ImageView imageView = new ImageView(diagnosisActivity);
                Context context = imageView.getContext();
                // The separator colour tints the icon and is also passed to createLabelView for
                // the label.
                int tintColor = AppColors.separatorColor;
                imageView.setImageDrawable(AppUtils.getTintedDrawable(context, R.drawable.failed3, tintColor));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                layoutParams.setMarginEnd(AppUtils.dpToPx(18));
                imageView.setLayoutParams(layoutParams);
                linearLayout.addView(imageView);
                String string2 = diagnosisActivity.getString(R.string.diagnosis_failed);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.diagnosis_failed)");
                TextView labelView = DiagnosisActivity.createLabelView(diagnosisActivity, string2, tintColor, AppUtils.isTablet() ? 60.0f : 40.0f, true);
                linearLayout.addView(labelView);
                // The label animation is started before the row is attached to contentView, and a
                // DiagnosisStepAction with id 10 is passed along with it.
                diagnosisActivity.animateTextView(labelView, 80L, new DiagnosisStepAction(diagnosisActivity, 10));
                // If contentView is null, the row is built but never shown, while failureShown
                // stays true.
                ViewGroup viewGroup3 = diagnosisActivity.contentView;
                if (viewGroup3 != null) {
                    viewGroup3.addView(linearLayout);
                    return;
                }
                return;
            }
            case 3: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // An earlier timer is cancelled first, so repeated runs of this step leave only
                // one timer firing DelayedActionTask.
                Timer timer = diagnosisActivity.refreshTimer;
                if (timer != null) {
                    timer.cancel();
                    diagnosisActivity.refreshTimer = null;
                }
                diagnosisActivity.refreshTimer = new Timer();
                // Timer.schedule takes milliseconds: the DelayedActionTask with id 1 first runs 60
                // ms from now, then every 60 ms on the timer's own thread until the timer is
                // cancelled.
                diagnosisActivity.refreshTimer.schedule(new DelayedActionTask(1, diagnosisActivity), 60L, 60L);
                ApiUrls.getInstance().getClass();
                // The endpoint is the AI host plus the notification path and the userId query. For
                // userId 42 it ends in /api/notifications/sse?userId=42.
                String sseUrl = ApiUrls.getAiHostUrl() + "/api/notifications/sse?userId=" + diagnosisActivity.userId;
                Log.d("#### SSE", "url:" + sseUrl);
                DiagnosisRef diagnosisRef = new DiagnosisRef(diagnosisActivity);
                Intrinsics.checkNotNullParameter(sseUrl, "url");
                // Server events reach a DiagnosisRef that holds this activity, through the
                // SseListener wrapped around it.
                SseListener sseListener = new SseListener(diagnosisRef);
                try {
                    // One 3-second Duration is used twice: as the connect timeout of the client
                    // builder and as the read timeout of the event source settings.
                    Duration timeout = Duration.ofSeconds(3L);
                    Intrinsics.checkNotNullExpressionValue(timeout, "ofSeconds(3)");
                    f9.EventSourceSettings sseRequest = new f9.EventSourceSettings(sseListener, URI.create(sseUrl));
                    sseRequest.clientBuilder.connectTimeout(timeout);
                    sseRequest.readTimeout = timeout;
                    (SseHolder.client = new f9.EventSource(sseRequest)).start();
                } catch (Exception e) {
                    // A failure while building or starting the connection is only logged, for
                    // example an unparsable URL from URI.create. The refresh timer scheduled above
                    // keeps running either way.
                    String message = e.getMessage();
                    Log.d("####", message == null ? "" : message);
                }
                return;
            }
            case 4: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // Id 4 only asks the activity to request the case result.
                diagnosisActivity.requestCaseResult();
                return;
            }
            case 5: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // Ids 5, 7 and 12 only clear isRequesting, so another request may start.
                diagnosisActivity.isRequesting = false;
                return;
            }
            case 6: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.showDiagnosisTip();
                return;
            }
            case 7: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.isRequesting = false;
                return;
            }
            case 8: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // Ids 8 and 11 only clear isNavigating. Step 10 posts id 11 600 ms after it sets
                // that flag.
                diagnosisActivity.isNavigating = false;
                return;
            }
            case 9: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // The loading indicator is hidden before the share-failure tip appears.
                // AppState.style is replaced with a new LoadingState before the tip is created.
                diagnosisActivity.hideLoading();
                String string3 = diagnosisActivity.getString(R.string.fail_to_share_dia_report);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.fail_to_share_dia_report)");
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorTip = y8.g0_2.S(R.drawable.error, string3);
                errorTip.R();
                j5.e_2 textStyle = new j5.e_2();
                textStyle.b = 16;
                errorTip.S = textStyle;
                errorTip.P();
                errorTip.Q(AppColors.white);
                errorTip.O = 100.0f;
                errorTip.P();
                errorTip.V();
                return;
            }
            case 10: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.hideLoading();
                // Sharing needs both a report URL and a QR URL. If either is empty, the same
                // failure tip as step 9 is shown, and isNavigating is left untouched.
                if (diagnosisActivity.shareReportUrl.length() == 0 || diagnosisActivity.shareQrUrl.length() == 0) {
                    String string4 = diagnosisActivity.getString(R.string.fail_to_share_dia_report);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.fail_to_share_dia_report)");
                    app.state.AppState.style = new app.loading.LoadingState();
                    y8.g0_2 errorTip2 = y8.g0_2.S(R.drawable.error, string4);
                    errorTip2.R();
                    j5.e_2 textStyle2 = new j5.e_2();
                    textStyle2.b = 16;
                    errorTip2.S = textStyle2;
                    errorTip2.P();
                    errorTip2.Q(AppColors.white);
                    errorTip2.O = 100.0f;
                    errorTip2.P();
                    errorTip2.V();
                    return;
                }
                // A second run within 600 ms finds the flag still set, logs and returns. After
                // step 11 clears the flag, a run may navigate again.
                if (diagnosisActivity.isNavigating) {
                    Log.d("####", "is going to DiagnosisShareActivity");
                    return;
                }
                diagnosisActivity.isNavigating = true;
                new Handler().postDelayed(new DiagnosisActivityTask(diagnosisActivity, 11), 600L);
                // The flag is set and its reset posted before this check, so a null caseInfo still
                // frees isNavigating after 600 ms.
                if (diagnosisActivity.caseInfo == null) {
                    return;
                }
                // No second DiagnosisShareActivity is started while one is already on top,
                // although the flag has still been set.
                if (AppUtils.isActivityOnTop(diagnosisActivity, DiagnosisShareActivity.class)) {
                    Log.d("####", "DiagnosisShareActivity is running.");
                    return;
                }
                // The share screen gets the report URL, the QR URL and the QR expiration date as
                // intent extras.
                Intent intent = new Intent(diagnosisActivity, DiagnosisShareActivity.class);
                intent.putExtra("share_report_url", diagnosisActivity.shareReportUrl);
                intent.putExtra("share_report_qr_url", diagnosisActivity.shareQrUrl);
                intent.putExtra("qr_expiration_date", diagnosisActivity.qrExpirationDate);
                diagnosisActivity.startActivity(intent);
                return;
            }
            case 11: {
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.isNavigating = false;
                return;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.isRequesting = false;
                return;
            }
            case 13: {
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                int flag = DiagnosisActivity.DEFAULT_FLAG;
                diagnosisActivity.isWeChatPending = false;
                // Clears the pending WeChat flag, then passes weixin to loadDiagnosisImages.
                diagnosisActivity.loadDiagnosisImages("weixin");
                return;
            }
            case 14: {
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                // Step 14 builds a row of up to three image tiles for the case, then appends the
                // dental issues header.
                diagnosisActivity.clearContent();
                // File names come from caseId. For caseId C7 the overlay is C7_overlay. The jaw
                // images are C7_upper_all_jaw and C7_lower_all_jaw for final data, and C7_upper_md
                // and C7_lower_md otherwise.
                String overlayName = new StringBuilder().append(diagnosisActivity.caseId).append("_overlay").toString();
                File imageFile = AppUtils.getImageFile(overlayName);
                String upperName = diagnosisActivity.isFinalData ? diagnosisActivity.caseId + "_upper_all_jaw" : diagnosisActivity.caseId + "_upper_md";
                File imageFile2 = AppUtils.getImageFile(upperName);
                String lowerName = diagnosisActivity.isFinalData ? diagnosisActivity.caseId + "_lower_all_jaw" : diagnosisActivity.caseId + "_lower_md";
                File imageFile3 = AppUtils.getImageFile(lowerName);
                // The row is created only when at least one of the three files exists. With none,
                // the step goes straight to the header.
                if (imageFile.exists() || imageFile2.exists() || imageFile3.exists()) {
                    LinearLayout linearLayout2 = new LinearLayout(diagnosisActivity);
                    linearLayout2.setOrientation(0);
                    // The row spans the full width (-1), wraps its height (-2) and centres its
                    // tiles horizontally (gravity 1). Its top and bottom margins are 20 dp on
                    // tablets and 12 dp otherwise.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                    int verticalMargin = AppUtils.dpToPx(AppUtils.isTablet() ? 20 : 12);
                    layoutParams2.setMargins(0, verticalMargin, 0, verticalMargin);
                    linearLayout2.setLayoutParams(layoutParams2);
                    linearLayout2.setGravity(1);
                    ViewGroup viewGroup4 = diagnosisActivity.contentView;
                    if (viewGroup4 != null) {
                        viewGroup4.addView(linearLayout2);
                    }
                    // tileIndex counts the tiles already added, so indices stay consecutive. With
                    // no overlay file, the upper tile gets 0 and the lower tile 1.
                    int tileIndex = 0;
                    if (imageFile.exists()) {
                        Intrinsics.checkNotNullParameter(overlayName, "imageUrl");
                        boolean pointsSaved = false;
                        // An annotated overlay is attempted only when overlayData exists and the
                        // name is not empty. Otherwise pointsSaved stays false, and the plain
                        // overlay file is shown.
                        if (diagnosisActivity.overlayData != null && overlayName.length() != 0) {
                            String pointsName = new StringBuilder().append(overlayName).append("_points").toString();
                            File pointsFile = AppUtils.getImageFile(pointsName);
                            // An earlier _points file is deleted first, so afterwards it exists
                            // only if this run saved it.
                            if (pointsFile.exists()) {
                                AppUtils.deleteFileIfExists(pointsFile);
                            }
                            // Final data and analysis data use different keys. Final data has one
                            // list of show points plus the upper_min_2d and lower_max_2d points.
                            // Analysis data has upper and lower pair lists plus upper_low_point
                            // and lower_high_point.
                            if (diagnosisActivity.isFinalData) {
                                JSONObject overlayData = diagnosisActivity.overlayData;
                                if (overlayData != null) {
                                    ArrayList showPoints = new ArrayList();
                                    // Entries that are not JSON arrays are skipped, and each
                                    // remaining entry is converted by Logger.parsePoints.
                                    JSONArray showPointsArray = overlayData.optJSONArray("overlay_show_points");
                                    if (showPointsArray != null) {
                                        int length = showPointsArray.length();
                                        for (int index = 0; index < length; index++) {
                                            JSONArray pointArray = showPointsArray.optJSONArray(index);
                                            if (pointArray != null) {
                                                showPoints.add(Logger.parsePoints(pointArray));
                                            }
                                        }
                                    }
                                    // A point stays at (0, 0) unless its key holds exactly two
                                    // numbers. For example, [12.5, 30] gives (12.5, 30), while
                                    // [12.5] or a non-numeric second entry leaves (0, 0).
                                    PointF upperMin = new PointF(0.0f, 0.0f);
                                    JSONArray upperMinArray = overlayData.optJSONArray("upper_min_2d");
                                    if (upperMinArray != null && upperMinArray.length() == 2) {
                                        double x = upperMinArray.optDouble(0, Double.NaN);
                                        double y = upperMinArray.optDouble(1, Double.NaN);
                                        if (!Double.isNaN(x) && !Double.isNaN(y)) {
                                            upperMin = new PointF((float) x, (float) y);
                                        }
                                    }
                                    PointF lowerMax = new PointF(0.0f, 0.0f);
                                    JSONArray lowerMaxArray = overlayData.optJSONArray("lower_max_2d");
                                    if (lowerMaxArray != null && lowerMaxArray.length() == 2) {
                                        double x = lowerMaxArray.optDouble(0, Double.NaN);
                                        double y = lowerMaxArray.optDouble(1, Double.NaN);
                                        if (!Double.isNaN(x) && !Double.isNaN(y)) {
                                            lowerMax = new PointF((float) x, (float) y);
                                        }
                                    }
                                    File overlayFile = AppUtils.getImageFile(overlayName);
                                    if (overlayFile.exists()) {
                                        // decodeFile returns null for an image it cannot read, and
                                        // the null check that follows then throws instead of
                                        // drawing.
                                        Bitmap originalBitmap = BitmapFactory.decodeFile(overlayFile.getAbsolutePath());
                                        Intrinsics.checkNotNullExpressionValue(originalBitmap, "originalBitmap");
                                        // Final data draws the show points with an empty second
                                        // list. The result is saved under the _points name, and
                                        // pointsSaved records whether that save succeeded.
                                        pointsSaved = AppUtils.saveBitmapToFile(Logger.drawPoints(originalBitmap, showPoints, new ArrayList(), upperMin, lowerMax), pointsName);
                                    }
                                }
                            } else {
                                JSONObject overlayData = diagnosisActivity.overlayData;
                                if (overlayData != null) {
                                    ArrayList upperPairs = new ArrayList();
                                    JSONArray upperPairsArray = overlayData.optJSONArray("upper_two_points_list");
                                    if (upperPairsArray != null) {
                                        int length = upperPairsArray.length();
                                        for (int index = 0; index < length; index++) {
                                            JSONArray pairArray = upperPairsArray.optJSONArray(index);
                                            if (pairArray != null) {
                                                upperPairs.add(Logger.parsePoints(pairArray));
                                            }
                                        }
                                    }
                                    ArrayList lowerPairs = new ArrayList();
                                    JSONArray lowerPairsArray = overlayData.optJSONArray("lower_two_points_list");
                                    if (lowerPairsArray != null) {
                                        int length = lowerPairsArray.length();
                                        for (int index = 0; index < length; index++) {
                                            JSONArray pairArray = lowerPairsArray.optJSONArray(index);
                                            if (pairArray != null) {
                                                lowerPairs.add(Logger.parsePoints(pairArray));
                                            }
                                        }
                                    }
                                    // Same two-number rule as for the final-data points: anything
                                    // else leaves the point at (0, 0).
                                    PointF upperLow = new PointF(0.0f, 0.0f);
                                    JSONArray upperLowArray = overlayData.optJSONArray("upper_low_point");
                                    if (upperLowArray != null && upperLowArray.length() == 2) {
                                        double x = upperLowArray.optDouble(0, Double.NaN);
                                        double y = upperLowArray.optDouble(1, Double.NaN);
                                        if (!Double.isNaN(x) && !Double.isNaN(y)) {
                                            upperLow = new PointF((float) x, (float) y);
                                        }
                                    }
                                    PointF lowerHigh = new PointF(0.0f, 0.0f);
                                    JSONArray lowerHighArray = overlayData.optJSONArray("lower_high_point");
                                    if (lowerHighArray != null && lowerHighArray.length() == 2) {
                                        double x = lowerHighArray.optDouble(0, Double.NaN);
                                        double y = lowerHighArray.optDouble(1, Double.NaN);
                                        if (!Double.isNaN(x) && !Double.isNaN(y)) {
                                            lowerHigh = new PointF((float) x, (float) y);
                                        }
                                    }
                                    File overlayFile = AppUtils.getImageFile(overlayName);
                                    if (overlayFile.exists()) {
                                        Bitmap originalBitmap = BitmapFactory.decodeFile(overlayFile.getAbsolutePath());
                                        Intrinsics.checkNotNullExpressionValue(originalBitmap, "originalBitmap");
                                        // Both pair lists and both points go to Logger.drawPoints,
                                        // and the saved copy uses the _points name.
                                        pointsSaved = AppUtils.saveBitmapToFile(Logger.drawPoints(originalBitmap, upperPairs, lowerPairs, upperLow, lowerHigh), pointsName);
                                    }
                                }
                            }
                        }
                        // The tile shows the annotated copy only when this run saved it; otherwise
                        // it shows the original overlay.
                        if (pointsSaved) {
                            overlayName = new StringBuilder().append(overlayName).append("_points").toString();
                        }
                        linearLayout2.addView(diagnosisActivity.createImageTile(0, overlayName));
                        tileIndex = 1;
                    }
                    if (imageFile2.exists()) {
                        String upperTileName = upperName;
                        // drawSmoothLine reports whether it made an annotated copy. When it
                        // returns true, the tile uses the name with _points appended.
                        boolean upperPointsDrawn = diagnosisActivity.drawSmoothLine(upperTileName, diagnosisActivity.upperPointsKey, "upper");
                        if (upperPointsDrawn) {
                            upperTileName = new StringBuilder().append(upperTileName).append("_points").toString();
                        }
                        linearLayout2.addView(diagnosisActivity.createImageTile(tileIndex, upperTileName));
                        tileIndex++;
                    }
                    if (imageFile3.exists()) {
                        String lowerTileName = lowerName;
                        // The lower jaw works like the upper one, with lowerPointsKey and the
                        // lower label, and takes the next tile index.
                        boolean lowerPointsDrawn = diagnosisActivity.drawSmoothLine(lowerTileName, diagnosisActivity.lowerPointsKey, "lower");
                        if (lowerPointsDrawn) {
                            lowerTileName = new StringBuilder().append(lowerTileName).append("_points").toString();
                        }
                        linearLayout2.addView(diagnosisActivity.createImageTile(tileIndex, lowerTileName));
                    }
                }
                // clearContent runs again after the tiles are added. Then the dental issues header
                // is appended with a DiagnosisStepAction of id 9 and the value 12.
                diagnosisActivity.clearContent();
                String string5 = diagnosisActivity.getString(R.string.dental_issues);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.dental_issues)");
                DiagnosisActivity.addSectionHeader(diagnosisActivity, string5, new DiagnosisStepAction(diagnosisActivity, 9), 12);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(diagnosisActivity, "this$0");
                diagnosisActivity.clearContent();
                // allTagsEmpty is true when no tooth record has any tag, which includes an empty
                // toothRecords list. The first record with a tag ends the scan.
                Iterator it = diagnosisActivity.toothRecords.iterator();
                boolean allTagsEmpty;
                while (true) {
                    if (!it.hasNext()) {
                        allTagsEmpty = true;
                        break;
                    }
                    if (!((ToothRecord) it.next()).tags.isEmpty()) {
                        allTagsEmpty = false;
                        break;
                    }
                }
                // Without tags there is no chart, only a transparent spacer, 80 dp high on tablets
                // and 60 dp otherwise.
                if (allTagsEmpty) {
                    TextView textView = new TextView(diagnosisActivity);
                    textView.setBackgroundColor(AppColors.transparent);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 80 : 60)));
                    ViewGroup viewGroup5 = diagnosisActivity.contentView;
                    if (viewGroup5 != null) {
                        viewGroup5.addView(textView);
                    }
                } else {
                    // With tags, a smaller spacer (60 or 40 dp) comes before a web view that is
                    // 500 dp high on tablets and 400 dp otherwise.
                    TextView textView2 = new TextView(diagnosisActivity);
                    textView2.setBackgroundColor(AppColors.transparent);
                    textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 40)));
                    ViewGroup viewGroup6 = diagnosisActivity.contentView;
                    if (viewGroup6 != null) {
                        viewGroup6.addView(textView2);
                    }
                    int webViewHeight = AppUtils.dpToPx(AppUtils.isTablet() ? 500 : 400);
                    // The new web view is stored on the activity before it is configured,
                    // replacing any earlier one.
                    diagnosisActivity.webView = new TouchWebView(diagnosisActivity, null);
                    TouchWebView touchWebView = diagnosisActivity.webView;
                    if (touchWebView != null) {
                        touchWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, webViewHeight));
                        // Besides the TouchConsumeListener with id 0, click, long click, haptic
                        // feedback and focus are all turned off for the chart.
                        touchWebView.setOnTouchListener(new TouchConsumeListener(0));
                        touchWebView.setLongClickable(false);
                        touchWebView.setHapticFeedbackEnabled(false);
                        touchWebView.setClickable(false);
                        touchWebView.setFocusable(false);
                        touchWebView.setFocusableInTouchMode(false);
                        ViewGroup viewGroup7 = diagnosisActivity.contentView;
                        if (viewGroup7 != null) {
                            viewGroup7.addView(touchWebView);
                        }
                        WebSettings settings = touchWebView.getSettings();
                        Intrinsics.checkNotNullExpressionValue(settings, "wv.settings");
                        // The chart page is a local asset, and JavaScript, DOM storage, and file
                        // and content access are enabled for it.
                        settings.setJavaScriptEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setAllowFileAccess(true);
                        settings.setAllowContentAccess(true);
                        settings.setAllowFileAccessFromFileURLs(true);
                        settings.setAllowUniversalAccessFromFileURLs(true);
                        // The DiagnosisWebViewClient is attached before loadUrl, so it is in place
                        // when fdi.html loads.
                        touchWebView.setWebViewClient(new DiagnosisWebViewClient(diagnosisActivity, 0));
                        touchWebView.loadUrl("file:///android_asset/www/fdi.html");
                    }
                }
                // Action buttons and the footer logo are added in both cases, after the spacer or
                // chart.
                diagnosisActivity.addActionButtons();
                diagnosisActivity.addFooterLogo();
                return;
            }
        }
    }
}
