/*
 * Builds a reply entry from one JSON object by copying non-blank strings over empty defaults; the
 * no-argument constructor gives an all-empty reply to fill in by hand.
 */
package app.clinic.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class CaseReply {
    public String id;
    public String userId;
    public String userName;
    public String body;
    public String imageUrl;
    public String createDate;

    public CaseReply() {
        this.id = "";
        this.userId = "";
        this.userName = "";
        this.body = "";
        this.imageUrl = "";
        this.createDate = "";
    }

    /**
     * id, caseId, userId, userName, replyBody, imgUrl and createDate are read with no has check.
     * The first one missing throws, and every field after it keeps its empty default.
     */
    public CaseReply(JSONObject jSONObject0) {
        this.id = "";
        this.userId = "";
        this.userName = "";
        this.body = "";
        this.imageUrl = "";
        this.createDate = "";
        try {
            String s = jSONObject0.getString("id");
            if(!AppUtils.isBlank(s)) {
                this.id = s;
            }
            AppUtils.isBlank(jSONObject0.getString("caseId"));
            String s2 = jSONObject0.getString("userId");
            if(!AppUtils.isBlank(s2)) {
                this.userId = s2;
            }
            String s3 = jSONObject0.getString("userName");
            if(!AppUtils.isBlank(s3)) {
                this.userName = s3;
            }
            // replyBody fills body and imgUrl fills imageUrl, so the JSON key names differ from
            // the field names.
            String s4 = jSONObject0.getString("replyBody");
            if(!AppUtils.isBlank(s4)) {
                this.body = s4;
            }
            String s5 = jSONObject0.getString("imgUrl");
            if(!AppUtils.isBlank(s5)) {
                this.imageUrl = s5;
            }
            if(jSONObject0.has("custName")) {
                AppUtils.isBlank(jSONObject0.getString("custName"));
            }
            if(jSONObject0.has("to")) {
                AppUtils.isBlank(jSONObject0.getString("to"));
            }
            String s6 = jSONObject0.getString("createDate");
            if(!AppUtils.isBlank(s6)) {
                this.createDate = s6;
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
