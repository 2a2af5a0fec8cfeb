/*
 * Turns one case message JSON object into display-ready fields, and keeps that same object in json
 * so that toJsonString can write edited text back into it and the is- methods can read keys
 * directly. The constructor first sets defaults and then copies each present, non-blank value. The
 * first JSONException it meets stops the remaining reads, so any later field keeps its default.
 * caseType and processStatus drive the resource and colour lookups. isSentByMe decides whether the
 * from field or the isSend flag settles the role.
 */
package app.clinic.model;

import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaseRecord {
    public String caseId;
    public String timestamp;
    public String from;
    public String patientName;
    public String dentistName;
    public String dentistClinic;
    public String notes;
    /**
     * Chosen in the constructor from edit, time and communicateTime; the precedence is traced
     * there.
     */
    public String time;
    public int caseType;
    /**
     * Drawable resource id; it stays R.drawable.empty unless caseType is 1, 2 or 3.
     */
    public int iconRes;
    /**
     * -1 when absent. Values 1 to 5 select the colour and text in getStatusColor and
     * getStatusText; any other value gets transparent and the empty string.
     */
    public int processStatus;
    /**
     * -1 when absent. It is read per user from the downloadStatus map or, when that key holds a
     * plain number, taken directly.
     */
    public int downloadStatus;
    /**
     * Set from the integer key preview, which is separate from the boolean isPreview key that
     * isPreview() reads.
     */
    public Boolean previewFlag;
    /**
     * The very object passed to the constructor, so the puts in toJsonString also change the
     * caller's object.
     */
    public JSONObject json;

    public CaseRecord(JSONObject json0) {
        this.json = null;
        this.caseId = "";
        this.timestamp = "";
        this.patientName = "";
        this.dentistName = "";
        this.dentistClinic = "";
        this.notes = "";
        this.time = "";
        this.iconRes = R.drawable.empty;
        this.caseType = -1;
        this.processStatus = -1;
        this.downloadStatus = -1;
        this.from = "";
        this.previewFlag = false;
        // json is assigned before parsing, so the object is kept even when a read below fails.
        this.json = json0;
        // One try covers every read, so a JSONException from any getString or getInt ends parsing
        // there. A null argument throws NullPointerException at the first has call, because only
        // JSONException is caught.
        try {
            if(json0.has("from")) {
                String s = json0.getString("from");
                if(!AppUtils.isBlank(s)) {
                    this.from = s;
                }
            }
            if(json0.has("dentistName")) {
                String s1 = json0.getString("dentistName");
                if(!AppUtils.isBlank(s1)) {
                    this.dentistName = s1;
                }
            }
            if(json0.has("dentistClinic")) {
                String s2 = json0.getString("dentistClinic");
                if(!AppUtils.isBlank(s2)) {
                    this.dentistClinic = s2;
                }
            }
            if(json0.has("notes")) {
                String s3 = json0.getString("notes");
                if(!AppUtils.isBlank(s3)) {
                    this.notes = s3;
                }
            }
            if(json0.has("id")) {
                String s4 = json0.getString("id");
                if(!AppUtils.isBlank(s4)) {
                    this.caseId = s4;
                }
            }
            // timestamp takes whatever AppUtils.getChatDisplayName returns for the whole object,
            // with no has check here.
            this.timestamp = AppUtils.getChatDisplayName(json0);
            if(json0.has("patientName")) {
                String s5 = json0.getString("patientName");
                if(!AppUtils.isBlank(s5)) {
                    this.patientName = s5;
                }
            }
            // A non-blank edit other than "--" wins over time, and a non-blank communicateTime
            // then overrides both. Example: edit "--", time "09:30" and communicateTime "10:15"
            // give "10:15"; edit "10:00" with no communicateTime gives "10:00".
            if(json0.has("edit")) {
                String s6 = json0.getString("edit");
                if(AppUtils.isBlank(s6) || s6.equals("--")) {
                    if(json0.has("time")) {
                        String s7 = json0.getString("time");
                        if(!AppUtils.isBlank(s7)) {
                            this.time = s7;
                        }
                    }
                }
                else {
                    this.time = s6;
                }
            }
            else if(json0.has("time")) {
                String s8 = json0.getString("time");
                if(!AppUtils.isBlank(s8)) {
                    this.time = s8;
                }
            }
            if(json0.has("communicateTime")) {
                String s9 = json0.getString("communicateTime");
                if(!AppUtils.isBlank(s9)) {
                    this.time = s9;
                }
            }
            if(json0.has("caseType")) {
                // caseType is stored as read even outside 1 to 3; only those three values change
                // iconRes.
                int v = json0.getInt("caseType");
                this.caseType = v;
                if(v == 1) {
                    this.iconRes = R.drawable.tooth1;
                }
                else if(v == 2) {
                    this.iconRes = R.drawable.tooth2;
                }
                else if(v == 3) {
                    this.iconRes = R.drawable.tooth3;
                }
            }
            // processStatus is a map keyed by the value of "receviceName". If that key is absent,
            // processStatus keeps its default.
            if(json0.has("processStatus")) {
                JSONObject jSONObject0 = json0.getJSONObject("processStatus");
                if(jSONObject0 != null) {
                    // getString throws when receviceName is missing. That jumps to the outer catch
                    // and also skips downloadStatus and preview.
                    String s10 = json0.getString("receviceName");
                    if(s10 != null && jSONObject0.has(s10)) {
                        this.processStatus = jSONObject0.getInt(s10);
                    }
                }
            }
            if(json0.has("downloadStatus")) {
                // This inner try lets a downloadStatus that is not an object fall back to a plain
                // integer read instead of aborting.
                try {
                    JSONObject jSONObject1 = json0.getJSONObject("downloadStatus");
                    // The entry keyed by receviceId wins; the sendId entry is tried only when
                    // receviceId is non-blank but absent from the map. Example: map {"u2":3},
                    // receviceId "u1" and sendId "u2" give 3.
                    if(jSONObject1 != null && json0.has("receviceId")) {
                        String s11 = json0.getString("receviceId");
                        if(!AppUtils.isBlank(s11)) {
                            if(jSONObject1.has(s11)) {
                                this.downloadStatus = jSONObject1.getInt(s11);
                            }
                            else if(json0.has("sendId")) {
                                String s12 = json0.getString("sendId");
                                if(!AppUtils.isBlank(s12) && jSONObject1.has(s12)) {
                                    this.downloadStatus = jSONObject1.getInt(s12);
                                }
                            }
                        }
                    }
                }
                catch(JSONException unused_ex) {
                    // If downloadStatus is neither an object nor an integer, this getInt throws
                    // into the outer catch and preview stays unread.
                    this.downloadStatus = this.json.getInt("downloadStatus");
                }
            }
            // Only the integer 1 sets the flag; any other number leaves it false.
            if(this.json.has("preview") && this.json.getInt("preview") == 1) {
                this.previewFlag = true;
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }

    /**
     * Writes from, dentistName, dentistClinic and notes back into the stored object, then returns
     * that object's text. Fields such as time or caseType are not written back and come out as
     * received. Returns "" when json is null.
     */
    public String toJsonString() {
        JSONObject jSONObject0 = this.json;
        if(jSONObject0 != null) {
            try {
                jSONObject0.put("from", this.from);
                jSONObject0.put("dentistName", this.dentistName);
                jSONObject0.put("dentistClinic", this.dentistClinic);
                jSONObject0.put("notes", this.notes);
            }
            catch(JSONException unused_ex) {
            }
            return jSONObject0.toString();
        }
        return "";
    }

    /**
     * Returns a string resource id, not text. The default -1 and any value outside 1 to 3 map to
     * R.string.empty_string.
     */
    public int getCaseTypeText() {
        switch(this.caseType) {
            case 1: {
                return R.string.case_type1;
            }
            case 2: {
                return R.string.case_type2;
            }
            case 3: {
                return R.string.case_type3;
            }
            default: {
                return R.string.empty_string;
            }
        }
    }

    /**
     * Returns "" when json is null, when ext is missing or blank, or when ext is "unknown" in any
     * letter case; otherwise ext as stored. Example: "UNKNOWN" gives "" and "Zip" gives "Zip".
     */
    public String getExtension() {
        if(this.json != null) {
            try {
                if(this.json.has("ext")) {
                    String s = this.json.getString("ext");
                    if(AppUtils.isBlank(s) || s.toLowerCase().equals("unknown")) {
                        return "";
                    }
                    return s;
                }
            }
            catch(JSONException jSONException0) {
                jSONException0.printStackTrace();
            }
        }
        return "";
    }

    /**
     * from "0" gives role_sender and "1" gives role_receiver, but only when receviceId equals
     * sendId. Otherwise the isSend boolean decides, and a missing isSend or null json gives
     * role_receiver. Unlike isSender, a JSONException here escapes unchecked.
     */
    public int getRoleText() {
        try {
            if(this.isSentByMe() && !AppUtils.isBlank(this.from)) {
                if(this.from.equals("0")) {
                    return R.string.role_sender;
                }
                if(this.from.equals("1")) {
                    return R.string.role_receiver;
                }
            }
            JSONObject jSONObject0 = this.json;
            return jSONObject0 == null || !jSONObject0.has("isSend") || !jSONObject0.getBoolean("isSend") ? R.string.role_receiver : R.string.role_sender;
        }
        catch(JSONException jSONException0) {
            // Written as a throw so the compiler sees this path end; the helper throws the
            // original JSONException itself.
            throw CaseRecord.rethrowUnchecked(jSONException0);
        }
    }

    /**
     * Colour int from AppColors for processStatus 1 to 5; -1 and any other value give
     * AppColors.transparent.
     */
    public int getStatusColor() {
        switch(this.processStatus) {
            case 1: {
                return AppColors.pastelPink;
            }
            case 2: {
                return AppColors.pastelYellow;
            }
            case 3: {
                return AppColors.pastelBlue;
            }
            case 4: {
                return AppColors.pastelGreen;
            }
            case 5: {
                return AppColors.pastelTeal;
            }
            default: {
                return AppColors.transparent;
            }
        }
    }

    /**
     * String resource id matching getStatusColor case for case, with R.string.empty_string for
     * unknown statuses.
     */
    public int getStatusText() {
        switch(this.processStatus) {
            case 1: {
                return R.string.case_status_received;
            }
            case 2: {
                return R.string.case_status_processing;
            }
            case 3: {
                return R.string.case_status_shipped;
            }
            case 4: {
                return R.string.case_status_completed;
            }
            case 5: {
                return R.string.case_status_registered;
            }
            default: {
                return R.string.empty_string;
            }
        }
    }

    /**
     * Applies the constructor's edit test to the stored object: true only for a non-blank edit
     * that is not "--".
     */
    public boolean isEdited() {
        try {
            JSONObject jSONObject0 = this.json;
            if(jSONObject0 != null && jSONObject0.has("edit")) {
                String s = jSONObject0.getString("edit");
                if(!AppUtils.isBlank(s) && !s.equals("--")) {
                    return true;
                }
            }
            return false;
        }
        catch(JSONException jSONException0) {
            throw CaseRecord.rethrowUnchecked(jSONException0);
        }
    }

    /**
     * Reads the boolean isPreview key, not the preview integer behind previewFlag. A missing key,
     * a non-boolean value or null json gives false.
     */
    public boolean isPreview() {
        JSONObject jSONObject0 = this.json;
        if(jSONObject0 != null) {
            try {
                if(jSONObject0.has("isPreview")) {
                    return jSONObject0.getBoolean("isPreview");
                }
            }
            catch(JSONException jSONException0) {
                jSONException0.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * from "0" or "1" decides only when isSentByMe holds and from is non-blank. Otherwise the
     * isSend boolean is used, and a missing isSend, a parse error or null json gives false.
     */
    public boolean isSender() {
        if(this.isSentByMe() && !AppUtils.isBlank(this.from)) {
            if(this.from.equals("0")) {
                return true;
            }
            if(this.from.equals("1")) {
                return false;
            }
        }
        JSONObject jSONObject0 = this.json;
        if(jSONObject0 != null) {
            try {
                return jSONObject0.has("isSend") ? jSONObject0.getBoolean("isSend") : false;
            }
            catch(JSONException jSONException0) {
                jSONException0.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * True only when receviceId and sendId are both present, non-blank and equal by case-sensitive
     * String.equals. Example: "a1" and "A1" give false.
     */
    public boolean isSentByMe() {
        JSONObject jSONObject0 = this.json;
        try {
            if(jSONObject0.has("receviceId")) {
                String s = jSONObject0.getString("receviceId");
                if(!AppUtils.isBlank(s) && jSONObject0.has("sendId")) {
                    String s1 = jSONObject0.getString("sendId");
                    return !AppUtils.isBlank(s1) ? s.equals(s1) : false;
                }
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // Erasure makes this cast unchecked, and T is inferred as a runtime exception at the call
        // sites, so the checked exception passes through without a throws clause.
        throw (T) throwable;
    }
}
