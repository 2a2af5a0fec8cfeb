/*
 * Reads a customer entry from JSON into strings that default to "" and integers that default to 0,
 * copying only non-blank strings. Parsing stops at the first JSONException, so a failed read
 * leaves the fields after it at their defaults. tagSet is created empty and final, so callers
 * share and fill this one set.
 */
package app.clinic.model;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class CustomerInfo {
    public String id;
    public final HashSet tagSet;
    public String custId;
    public int caseType;
    public String remark;
    public int custType;
    public String name;
    public String phone;
    public String email;

    public CustomerInfo(JSONObject jSONObject0) {
        this.id = "";
        this.tagSet = new HashSet();
        this.custId = "";
        this.caseType = 0;
        this.remark = "";
        this.custType = 0;
        this.name = "";
        this.phone = "";
        this.email = "";
        try {
            // id has no has check, so a missing id throws at once and leaves every field at its
            // default.
            String s = jSONObject0.getString("id");
            if(!AppUtils.isBlank(s)) {
                this.id = s;
            }
            if(jSONObject0.has("custId")) {
                String s1 = jSONObject0.getString("custId");
                if(!AppUtils.isBlank(s1)) {
                    this.custId = s1;
                }
            }
            // custName takes precedence over name. When custName is present but blank, name is not
            // consulted and the field stays "". Example: custName "" and name "B" give "".
            if(jSONObject0.has("custName")) {
                String s2 = jSONObject0.getString("custName");
                if(!AppUtils.isBlank(s2)) {
                    this.name = s2;
                }
            }
            else if(jSONObject0.has("name")) {
                String s3 = jSONObject0.getString("name");
                if(!AppUtils.isBlank(s3)) {
                    this.name = s3;
                }
            }
            if(jSONObject0.has("siginUserId")) {
                AppUtils.isBlank(jSONObject0.getString("siginUserId"));
            }
            if(jSONObject0.has("phone")) {
                String s4 = jSONObject0.getString("phone");
                if(!AppUtils.isBlank(s4)) {
                    this.phone = s4;
                }
            }
            if(jSONObject0.has("email")) {
                String s5 = jSONObject0.getString("email");
                if(!AppUtils.isBlank(s5)) {
                    this.email = s5;
                }
            }
            if(jSONObject0.has("contact")) {
                AppUtils.isBlank(jSONObject0.getString("contact"));
            }
            // A non-numeric custType throws and also skips caseType; both stay 0 when absent.
            if(jSONObject0.has("custType")) {
                this.custType = jSONObject0.getInt("custType");
            }
            if(jSONObject0.has("caseType")) {
                this.caseType = jSONObject0.getInt("caseType");
            }
            if(jSONObject0.has("allowStatus")) {
                jSONObject0.getInt("allowStatus");
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
