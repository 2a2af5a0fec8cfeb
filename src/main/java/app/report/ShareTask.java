/*
 * Picks one job by kind: resolving a preferences DataStore file path, posting a case-share
 * request, or adding a view to a diagnosis screen. invoke handles kind 0 itself and returns a
 * File; every other kind goes through run, which handles kinds 1 to 3 and passes any other kind to
 * shareReport. Both share paths build the same request shape: header fields, then one caseContent
 * entry per tooth record, with markers, deltas and images added only to the first entry. Kind 1
 * reads its data from the DiagnosisActivity's own fields, while shareReport reads static AppState
 * fields, each after a call to getReportData. The three final fields are set once in the
 * constructor and never change, so each instance always repeats the same job.
 */
package app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEditActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

import app.caselist.listeners.ActivityResponseHandler;
import app.caselist.listeners.AppState;
import app.caselist.listeners.ToothRecord;
import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.HttpRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import app.util.BitmapCodec;

import mapping.ChineseTypeMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of several jobs chosen by kind. context and payload must have the types that kind
 * expects, or the casts throw ClassCastException. Kind 0 needs a DataStoreName payload. Kinds 1 and 2 need a
 * DiagnosisActivity and kind 3 a DiagnosisEditActivity. Any other kind needs a
 * ReportPreviewActivity with a String share type.
 */
public final class ShareTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Chooses the branch in both invoke and run. Kind 0 is handled only by invoke, kinds 1 to 3
     * only by run, and any other value ends in shareReport.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a DataStoreName for 0, the share type String for 1 and for the
     * default, a Function0 or null for 2, and the initial editor text String for 3.
     */
    public final Object payload;
    /**
     * Cast to the activity class each kind needs. For kind 0 any Context is enough, because only
     * its application context is used.
     */
    public final Context context;

    public ShareTask(int kind, Context context, Object payload) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    /**
     * For kind 0, returns a path built from the payload's name: a name "settings" gives
     * filesDir/datastore/settings.preferences_pb. Building the File object does not create the
     * file. Every other kind runs run() for its side effects and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Side-effect kinds return Unit, so callers of Function0 always get a non-null value.
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Context applicationContext = (Context) this.context;
                // Throws before any path is built if the context is null. The next check does the
                // same for a null name.
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                String str = ((DataStoreName) this.payload).name;
                Intrinsics.checkNotNullParameter(str, "name");
                String fileName = Intrinsics.stringPlus(str, ".preferences_pb");
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                // Resolves against the application context's files directory, whatever kind of
                // Context was passed in.
                return new File(applicationContext.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
            // Cases 1, 2, 3 and default all call run(), which switches on kind again to pick the
            // real work.
            case 1:
                run();
                return unitValue;
            case 2:
                run();
                return unitValue;
            case 3:
                run();
                return unitValue;
            default:
                run();
                return unitValue;
        }
    }

    /**
     * Builds the share request for the report preview screen and posts it. Before each read of a
     * static AppState field, getReportData is called and its return value is ignored. A
     * JSONException stops filling the body at that point, is printed, and the request is still
     * posted with whatever fields were added before it.
     */
    private final void shareReport() {
        String shareType = (String) this.payload;
        ReportPreviewActivity context = (ReportPreviewActivity) this.context;
        // Declared outside the try so that a partly filled body can still be posted after a
        // JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            ReportPreviewActivity reportPreviewActivity = context;
            reportPreviewActivity.getReportData();
            jsonObject.put("name", AppState.patientName);
            reportPreviewActivity.getReportData();
            jsonObject.put("dentistName", AppState.doctorName);
            reportPreviewActivity.getReportData();
            jsonObject.put("notes", AppState.region);
            reportPreviewActivity.getReportData();
            jsonObject.put("clinicName", AppState.clinicCode);
            // The share type comes straight from the payload and is also handed to the response
            // handler below.
            jsonObject.put("shareType", shareType);
            jsonObject.put("caseId", context.caseId);
            // Always sends false.
            jsonObject.put("limit", false);
            JSONArray jsonArray = new JSONArray();
            SessionManager.getInstance();
            // The language code picks which localized name and solution each ToothRecord returns,
            // and feeds the type mapping below.
            String language = SessionManager.isChineseRegion() ? "zh" : "en";
            reportPreviewActivity.getReportData();
            // Adds one caseContent entry per record in AppState.history, in iteration order. An
            // empty history gives an empty caseContent with no markers, deltas or images.
            Iterator<ToothRecord> iterator = AppState.history.iterator();
            // Set to true so the first record carries shareMarkers and shareDelta; it is cleared
            // as soon as that record is built.
            boolean first = true;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ToothRecord toothRecord = iterator.next();
                JSONObject jsonObject22 = new JSONObject();
                // The record's tags are sorted ascending before being sent; the key is sent
                // spelled as written.
                jsonObject22.put("toothNumeber", new JSONArray((Collection) kotlin.collections.CollectionsKt.sorted(toothRecord.tags)));
                jsonObject22.put("toothQuestion", toothRecord.getName(language));
                jsonObject22.put("toothRestrant", toothRecord.getSolution(language));
                JSONArray jsonArray2 = new JSONArray();
                // A seenNames pair adds an image name when its first value, the keyword, contains
                // the record's condition in lower case. The match is case-sensitive, and the
                // keyword itself is not lowered. For example, keyword "caries_front" with
                // condition "Caries" matches, because "caries" occurs in it.
                for (kotlin.Pair markerEntry : context.seenNames) {
                    String keyword = (String) markerEntry.getFirst();
                    Locale locale = Locale.ROOT;
                    String toothCondition = toothRecord.condition;
                    String lowerCase = toothCondition.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    if (kotlin.text.StringsKt.contains(keyword, lowerCase, false)) {
                        jsonArray2.put(new JSONObject().put("name", markerEntry.getSecond()));
                    }
                }
                jsonObject22.put("images", jsonArray2);
                JSONObject jsonObject3 = new JSONObject();
                // The session's lastRegion value goes out as custId.
                jsonObject3.put("custId", SessionManager.getInstance().lastRegion);
                jsonObject3.put("ai", true);
                jsonObject3.put("primaryType", "");
                // secondaryType is the localized name passed through ChineseTypeMapper, so it
                // depends on the language chosen above. primaryType is always an empty string.
                jsonObject3.put("secondaryType", ChineseTypeMapper.mapType(toothRecord.getName(language)));
                jsonObject3.put("modelId", toothRecord.code);
                JSONArray jsonArray3 = new JSONArray();
                // Levels 1, 2 and 3 map to lengths 1, 6 and 9; anything else is -1.
                int upperCrowd = 0;
                reportPreviewActivity.getReportData();
                // AppState.pageIndex sets the upper crowd length and AppState.pageSize the lower
                // one. For example, pageIndex 2 and pageSize 0 send upper 6 and lower -1.
                int pageIndex = AppState.pageIndex;
                if (pageIndex == 1) {
                    upperCrowd = 1;
                } else if (pageIndex == 2) {
                    upperCrowd = 6;
                } else if (pageIndex == 3) {
                    upperCrowd = 9;
                } else {
                    upperCrowd = -1;
                }

                jsonArray3.put(new JSONObject().put("name", "upper").put("length", upperCrowd));
                int lowerCrowd = 0;
                reportPreviewActivity.getReportData();
                int pageSize = AppState.pageSize;
                if (pageSize == 1) {
                    lowerCrowd = 1;
                } else if (pageSize == 2) {
                    lowerCrowd = 6;
                } else if (pageSize == 3) {
                    lowerCrowd = 9;
                } else {
                    lowerCrowd = -1;
                }
                // shareCrowd always holds two entries, upper first and then lower, on every
                // record.
                jsonArray3.put(new JSONObject().put("name", "lower").put("length", lowerCrowd));
                jsonObject3.put("shareCrowd", jsonArray3);
                // Markers and deltas are only sent with the first record.
                if (first) {
                    first = false;
                    // shareMarkers is a two-element array of arrays: index 0 holds the upper
                    // markers and index 1 the lower markers. Either inner array may be empty.
                    JSONArray jsonArray4 = new JSONArray();
                    JSONArray jsonArray5 = new JSONArray();
                    reportPreviewActivity.getReportData();
                    // Only the first key of each pending item is used. Items with no keys, or with
                    // a missing value for that key, are skipped. For {"11": p} the marker has
                    // position p and mouthNumber "11"; any later keys in the same item are
                    // ignored.
                    Iterator<JSONObject> upperIterator = AppState.pendingItems.iterator();
                    while (upperIterator.hasNext()) {
                        JSONObject next = upperIterator.next();
                        Iterator<String> keys = next.keys();
                        if (keys.hasNext()) {
                            String keyStr = keys.next();
                            Object position = next.opt(keyStr);
                            if (position != null) {
                                JSONObject json = new JSONObject();
                                json.put("position", position);
                                json.put("mouthNumber", keyStr);
                                json.put("modelName", "upperMarker");
                                jsonArray5.put(json);
                            }
                        }
                    }
                    jsonArray4.put(jsonArray5);
                    JSONArray jsonArray6 = new JSONArray();
                    reportPreviewActivity.getReportData();
                    // Lower markers come from AppState.selectedItems and follow the same first-key
                    // rule as the upper ones.
                    Iterator<JSONObject> lowerIterator = AppState.selectedItems.iterator();
                    while (lowerIterator.hasNext()) {
                        JSONObject next2 = lowerIterator.next();
                        Iterator<String> keys2 = next2.keys();
                        if (keys2.hasNext()) {
                            String keyStr2 = keys2.next();
                            Object position2 = next2.opt(keyStr2);
                            if (position2 != null) {
                                JSONObject json2 = new JSONObject();
                                json2.put("position", position2);
                                json2.put("mouthNumber", keyStr2);
                                json2.put("modelName", "lowerMarker");
                                jsonArray6.put(json2);
                            }
                        }
                    }
                    jsonArray4.put(jsonArray6);
                    jsonObject3.put("shareMarkers", jsonArray4);
                    // Offsets are multiplied by 100 and rounded to two decimals through text. An
                    // offsetX of 0.012345 becomes 1.2345, then "1.23", then 1.23. Locale.ROOT
                    // keeps a dot as the decimal mark so parseDouble can read the string. offsetX
                    // is sent as "z" and offsetY as "y".
                    JSONObject deltaJson = new JSONObject();
                    Object[] args = new Object[1];
                    reportPreviewActivity.getReportData();
                    args[0] = Double.valueOf(AppState.offsetX * 100.0d);
                    String format = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(args, 1));
                    Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");

                    deltaJson.put("z", Double.parseDouble(format));
                    Object[] args2 = new Object[1];
                    reportPreviewActivity.getReportData();
                    args2[0] = Double.valueOf(AppState.offsetY * 100.0d);
                    String format2 = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(args2, 1));
                    Intrinsics.checkNotNullExpressionValue(format2, "format(this, *args)");

                    deltaJson.put("y", Double.parseDouble(format2));
                    // The overlay image tries the "_overlay_points" bitmap first and falls back to
                    // "_overlay". If neither loads, overlayImg is sent as an empty string rather
                    // than left out.
                    Bitmap loadOverlay = AppUtils.loadBitmap(context.caseId + "_overlay_points");
                    if (loadOverlay == null) {
                        loadOverlay = AppUtils.loadBitmap(context.caseId + "_overlay");
                    }
                    String overlayImg = loadOverlay != null ? BitmapCodec.toBase64(loadOverlay, 3) : null;
                    // put returns the same JSONObject, so put and put2 below are deltaJson itself,
                    // and the image keys end up inside shareDelta.
                    JSONObject put = deltaJson.put("overlayImg", overlayImg != null ? overlayImg : "");
                    reportPreviewActivity.getReportData();
                    // AppState.loaded picks the all-jaw file names over the md names. For each jaw
                    // the "_points" variant is tried first and the plain name is the fallback; a
                    // missing image becomes an empty string.
                    String upperPointsName = context.caseId + (AppState.loaded ? "_upper_all_jaw_points" : "_upper_md_points");
                    reportPreviewActivity.getReportData();
                    String upperName = context.caseId + (AppState.loaded ? "_upper_all_jaw" : "_upper_md");
                    Bitmap loadMaskTop = AppUtils.loadBitmap(upperPointsName);
                    if (loadMaskTop == null) {
                        loadMaskTop = AppUtils.loadBitmap(upperName);
                    }
                    String bemoTop = loadMaskTop != null ? BitmapCodec.toBase64(loadMaskTop, 3) : null;
                    JSONObject put2 = put.put("upperMdImg", bemoTop != null ? bemoTop : "");
                    reportPreviewActivity.getReportData();
                    String lowerPointsName = context.caseId + (AppState.loaded ? "_lower_all_jaw_points" : "_lower_md_points");
                    reportPreviewActivity.getReportData();
                    String lowerName = context.caseId + (AppState.loaded ? "_lower_all_jaw" : "_lower_md");
                    Bitmap loadMaskBottom = AppUtils.loadBitmap(lowerPointsName);
                    if (loadMaskBottom == null) {
                        loadMaskBottom = AppUtils.loadBitmap(lowerName);
                    }
                    String bemoBottom = loadMaskBottom != null ? BitmapCodec.toBase64(loadMaskBottom, 3) : null;
                    put2.put("lowerMdImg", bemoBottom != null ? bemoBottom : "");
                    // Only the first record gets shareDelta; later records carry only images and
                    // shareCrowd under tags.
                    jsonObject3.put("shareDelta", deltaJson);
                }
                jsonObject22.put("tags", jsonObject3);
                jsonArray.put(jsonObject22);
            }
            jsonObject.put("caseContent", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUrls instance = ApiUrls.getInstance();
        // Throws NullPointerException here if no ApiUrls instance is available, before any request
        // is built.
        Objects.requireNonNull(instance);
        // The endpoint is the release base URL followed by "/share", the same as in the kind 1
        // path.
        String shareUrl = ApiUrls.getReleaseBaseUrl() + "/share";
        HttpRequester sender = new HttpRequester();
        // When post2 returns false, showShareError() is called. The handler gets 2 here, while the
        // diagnosis share passes 1.
        if (!sender.post2(shareUrl, jsonObject, new ActivityResponseHandler(context, shareType, 2))) {
            context.showShareError();
        }
    }

    /**
     * Handles kinds 1 to 3 directly and sends any other kind to shareReport. Each case casts the
     * context and payload to what it needs, so a mismatched pair throws ClassCastException before
     * any work is done.
     */
    public final void run() {
        // These hold the upper and lower crowd lengths for the current record in the kind 1 loop.
        Integer num;
        Integer num2;
        int kind = this.kind;
        Object payload = this.payload;
        Object listener = this.context;
        switch (kind) {
            case 1:
                // Builds the same request as shareReport, but reads its data from the
                // DiagnosisActivity's fields instead of from AppState.
                JSONObject jsonObject = new JSONObject();
                try {
                    DiagnosisActivity diagnosisActivity = (DiagnosisActivity) listener;
                    CaseRecord caseRecord = diagnosisActivity.caseInfo;
                    // If caseInfo is null, or any of its four fields is null, an empty string is
                    // sent, so the name, dentistName, notes and clinicName keys are always
                    // present.
                    String name = caseRecord != null ? caseRecord.patientName : null;
                    if (name == null) {
                        name = "";
                    }
                    jsonObject.put("name", name);
                    CaseRecord caseRecord2 = diagnosisActivity.caseInfo;
                    String dentistName = caseRecord2 != null ? caseRecord2.dentistName : null;
                    if (dentistName == null) {
                        dentistName = "";
                    }
                    jsonObject.put("dentistName", dentistName);
                    CaseRecord caseRecord3 = diagnosisActivity.caseInfo;
                    String notes = caseRecord3 != null ? caseRecord3.notes : null;
                    if (notes == null) {
                        notes = "";
                    }
                    jsonObject.put("notes", notes);
                    CaseRecord caseRecord4 = diagnosisActivity.caseInfo;
                    String clinicName = caseRecord4 != null ? caseRecord4.dentistClinic : null;
                    if (clinicName == null) {
                        clinicName = "";
                    }
                    jsonObject.put("clinicName", clinicName);
                    jsonObject.put("shareType", (String) payload);
                    // The activity's caseId is sent as given; caseContent follows after the loop.
                    jsonObject.put("caseId", diagnosisActivity.caseId);
                    jsonObject.put("limit", false);
                    JSONArray jsonArray = new JSONArray();
                    SessionManager.getInstance();
                    boolean isChineseRegion = SessionManager.isChineseRegion();
                    boolean first = true;
                    String language = isChineseRegion ? "zh" : "en";
                    // Adds one caseContent entry per tooth record. An empty list leaves
                    // caseContent empty, and then no markers, deltas or images are sent.
                    Iterator toothIterator = diagnosisActivity.toothRecords.iterator();
                    while (true) {
                        if (!toothIterator.hasNext()) {
                            break;
                        }
                        ToothRecord toothRecord = (ToothRecord) toothIterator.next();
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("toothNumeber", new JSONArray((Collection) kotlin.collections.CollectionsKt.sorted(toothRecord.tags)));
                        jsonObject2.put("toothQuestion", toothRecord.getName(language));
                        jsonObject2.put("toothRestrant", toothRecord.getSolution(language));
                        JSONArray jsonArray2 = new JSONArray();
                        // Same keyword test as shareReport: the image is added when the keyword
                        // contains the record's condition lowered with Locale.ROOT,
                        // case-sensitively.
                        Iterator imageIterator = diagnosisActivity.seenNames.iterator();
                        while (imageIterator.hasNext()) {
                            kotlin.Pair markerEntry = (kotlin.Pair) imageIterator.next();
                            String keyword = (String) markerEntry.getFirst();
                            Locale locale = Locale.ROOT;
                            String toothCondition = toothRecord.condition;
                            String lowerCase = toothCondition.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            if (kotlin.text.StringsKt.contains(keyword, lowerCase, false)) {
                                jsonArray2.put(new JSONObject().put("name", markerEntry.getSecond()));
                            }
                        }
                        jsonObject2.put("images", jsonArray2);
                        JSONObject jsonObject3 = new JSONObject();
                        jsonObject3.put("custId", SessionManager.getInstance().lastRegion);
                        jsonObject3.put("ai", true);
                        jsonObject3.put("primaryType", "");
                        jsonObject3.put("secondaryType", ChineseTypeMapper.mapType(toothRecord.getName(language)));
                        jsonObject3.put("modelId", toothRecord.code);
                        JSONArray jsonArray3 = new JSONArray();
                        // Levels 1, 2 and 3 map to lengths 1, 6 and 9; anything else is -1.
                        int upperLevel = diagnosisActivity.pageIndex;
                        if (upperLevel == 1) {
                            num = 1;
                        } else if (upperLevel == 2) {
                            num = 6;
                        } else {
                            num = upperLevel == 3 ? 9 : -1;
                        }
                        jsonArray3.put(new JSONObject().put("name", "upper").put("length", num));
                        int lowerLevel = diagnosisActivity.pageSize;
                        if (lowerLevel == 1) {
                            num2 = 1;
                        } else if (lowerLevel == 2) {
                            num2 = 6;
                        } else {
                            num2 = lowerLevel == 3 ? 9 : -1;
                        }
                        jsonArray3.put(new JSONObject().put("name", "lower").put("length", num2));
                        jsonObject3.put("shareCrowd", jsonArray3);
                        // Markers and deltas are only sent with the first record.
                        if (first) {
                            first = false;
                            JSONArray jsonArray4 = new JSONArray();
                            JSONArray jsonArray5 = new JSONArray();
                            // pageItems supplies the upper markers and extraItems the lower ones.
                            // Both are cast to ArrayList, and only the first key of each item is
                            // used, as in shareReport.
                            Iterator upperIterator = ((ArrayList) diagnosisActivity.pageItems).iterator();
                            while (upperIterator.hasNext()) {
                                JSONObject next = (JSONObject) upperIterator.next();
                                Iterator<String> keys = next.keys();
                                if (keys.hasNext()) {
                                    String keyStr = keys.next();
                                    Object position = next.opt(keyStr);
                                    if (position != null) {
                                        JSONObject json = new JSONObject();
                                        json.put("position", position);
                                        json.put("mouthNumber", keyStr);
                                        json.put("modelName", "upperMarker");
                                        jsonArray5.put(json);
                                    }
                                }
                            }
                            jsonArray4.put(jsonArray5);
                            JSONArray jsonArray6 = new JSONArray();
                            Iterator lowerIterator = ((ArrayList) diagnosisActivity.extraItems).iterator();
                            while (lowerIterator.hasNext()) {
                                JSONObject next2 = (JSONObject) lowerIterator.next();
                                Iterator<String> keys2 = next2.keys();
                                if (keys2.hasNext()) {
                                    String keyStr2 = keys2.next();
                                    Object position2 = next2.opt(keyStr2);
                                    if (position2 != null) {
                                        JSONObject json2 = new JSONObject();
                                        json2.put("position", position2);
                                        json2.put("mouthNumber", keyStr2);
                                        json2.put("modelName", "lowerMarker");
                                        jsonArray6.put(json2);
                                    }
                                }
                            }
                            jsonArray4.put(jsonArray6);
                            jsonObject3.put("shareMarkers", jsonArray4);
                            JSONObject deltaJson = new JSONObject();
                            Object[] args = new Object[1];
                            // upperDeltaZ and upperDeltaY are scaled by 100 and rounded to two
                            // decimals. For example, 0.5 is sent as 50.0.
                            args[0] = Double.valueOf(diagnosisActivity.upperDeltaZ * 100.0d);
                            String format = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(args, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");

                            deltaJson.put("z", Double.parseDouble(format));
                            Object[] args2 = new Object[1];
                            args2[0] = Double.valueOf(diagnosisActivity.upperDeltaY * 100.0d);
                            String format2 = String.format(Locale.ROOT, "%.2f", Arrays.copyOf(args2, 1));
                            Intrinsics.checkNotNullExpressionValue(format2, "format(this, *args)");

                            double y2 = Double.parseDouble(format2);
                            deltaJson.put("y", y2);
                            StringBuilder sb = new StringBuilder();
                            sb.append(diagnosisActivity.caseId);
                            sb.append("_overlay_points");
                            Bitmap loadOverlay = AppUtils.loadBitmap(sb.toString());
                            if (loadOverlay == null) {
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(diagnosisActivity.caseId);
                                sb2.append("_overlay");
                                loadOverlay = AppUtils.loadBitmap(sb2.toString());
                            }
                            String overlayImg = loadOverlay != null ? BitmapCodec.toBase64(loadOverlay, 3) : null;
                            JSONObject put = deltaJson.put("overlayImg", overlayImg != null ? overlayImg : "");
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(diagnosisActivity.caseId);
                            // isFinalData picks the all-jaw names over the md names. The "_points"
                            // bitmap is tried first and the plain name second, and an empty string
                            // is sent when neither loads.
                            sb3.append(diagnosisActivity.isFinalData ? "_upper_all_jaw_points" : "_upper_md_points");
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(diagnosisActivity.caseId);
                            sb4.append(diagnosisActivity.isFinalData ? "_upper_all_jaw" : "_upper_md");
                            Bitmap loadMaskTop = AppUtils.loadBitmap(sb3.toString());
                            if (loadMaskTop == null) {
                                loadMaskTop = AppUtils.loadBitmap(sb4.toString());
                            }
                            String bemoTop = loadMaskTop != null ? BitmapCodec.toBase64(loadMaskTop, 3) : null;
                            JSONObject put2 = put.put("upperMdImg", bemoTop != null ? bemoTop : "");
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append(diagnosisActivity.caseId);
                            sb5.append(diagnosisActivity.isFinalData ? "_lower_all_jaw_points" : "_lower_md_points");
                            StringBuilder sb6 = new StringBuilder();
                            sb6.append(diagnosisActivity.caseId);
                            sb6.append(diagnosisActivity.isFinalData ? "_lower_all_jaw" : "_lower_md");
                            Bitmap loadMaskBottom = AppUtils.loadBitmap(sb5.toString());
                            if (loadMaskBottom == null) {
                                loadMaskBottom = AppUtils.loadBitmap(sb6.toString());
                            }
                            String bemoBottom = loadMaskBottom != null ? BitmapCodec.toBase64(loadMaskBottom, 3) : null;
                            put2.put("lowerMdImg", bemoBottom != null ? bemoBottom : "");
                            jsonObject3.put("shareDelta", deltaJson);
                        }
                        jsonObject2.put("tags", jsonObject3);
                        jsonArray.put(jsonObject2);
                    }
                    jsonObject.put("caseContent", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiUrls instance = ApiUrls.getInstance();
                Objects.requireNonNull(instance);
                String shareUrl = ApiUrls.getReleaseBaseUrl() + "/share";
                HttpRequester sender = new HttpRequester();
                // The response handler gets code 1 for this path. If post2 returns false,
                // resetRefreshState is called on the activity instead of showing an error.
                if (!sender.post2(shareUrl, jsonObject, new ActivityResponseHandler((DiagnosisActivity) listener, (String) payload, 1))) {
                    ((DiagnosisActivity) listener).resetRefreshState();
                    return;
                }
                return;
            case 2:
                // Kind 2 adds a transparent spacer 20 dp high and as wide as its parent to the
                // bottom of the activity's contentView.
                DiagnosisActivity diagnosisActivity2 = (DiagnosisActivity) listener;
                View view = new TextView((Context) diagnosisActivity2);
                view.setBackgroundColor(AppColors.transparent);
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(20)));
                // With no contentView the spacer is dropped, but the payload action below still
                // runs.
                if (diagnosisActivity2.contentView != null) {
                    diagnosisActivity2.contentView.addView(view);
                }
                // payload must be an kotlin.jvm.functions.Function0 or null. The action runs whether or not the spacer was
                // added.
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) payload;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            case 3:
                // Kind 3 creates a multi-line editor 200 dp high with 10 dp margins on all sides
                // and a rounded frame background. It then stores the editor on the activity and
                // fills it with the payload text.
                DiagnosisEditActivity diagnosisEditActivity = (DiagnosisEditActivity) listener;
                diagnosisEditActivity.getClass();
                EditText editText = new EditText((Context) diagnosisEditActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(200));
                layoutParams.topMargin = AppUtils.dpToPx(10);
                layoutParams.bottomMargin = AppUtils.dpToPx(10);
                layoutParams.setMarginStart(AppUtils.dpToPx(10));
                layoutParams.setMarginEnd(AppUtils.dpToPx(10));
                editText.setLayoutParams(layoutParams);
                editText.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                // Only the start and end padding are set to 8 dp; the view keeps its existing top
                // and bottom padding.
                editText.setPadding(AppUtils.dpToPx(8), editText.getPaddingTop(), AppUtils.dpToPx(8), editText.getPaddingBottom());
                editText.setSingleLine(false);
                editText.setInputType(131073);
                editText.setGravity(8388659);
                // The editor is stored on the activity before it is added, so the activity holds
                // it even when contentLayout is null and nothing is added.
                diagnosisEditActivity.editText = editText;
                if (diagnosisEditActivity.contentLayout != null) {
                    diagnosisEditActivity.contentLayout.addView(diagnosisEditActivity.editText);
                }
                // The text is set even when the editor was not added to any layout.
                diagnosisEditActivity.editText.setText((String) payload);
                return;
            default:
                // Any kind other than 0 to 3 reaches here and needs a ReportPreviewActivity
                // context with a String payload.
                shareReport();
                return;
        }
    }
}
