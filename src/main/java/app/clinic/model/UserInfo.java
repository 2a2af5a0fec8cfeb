/*
 * Parses a user or customer profile from JSON over defaults: empty strings, custType 0, custStatus
 * -1, and isUser and userIdValid both true. The no-argument constructor leaves those defaults
 * untouched. The JSON constructor copies present, non-blank strings and stops at the first
 * JSONException, so fields read after a failure keep their defaults.
 */
package app.clinic.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class UserInfo {
    public String id;
    public String userId;
    public String username;
    public String expireTime;
    public int custType;
    public String name;
    public String phone;
    public String email;
    public String avatar;
    /**
     * True unless the JSON sets isUser to false.
     */
    public boolean isUser;
    /**
     * Cleared only by the JSON constructor, when userId matches the fixed zero identifier below.
     */
    public boolean userIdValid;
    /**
     * -1 until a custStatus key is read.
     */
    public int custStatus;

    public UserInfo() {
        this.id = "";
        this.userId = "";
        this.username = "";
        this.expireTime = "";
        this.custType = 0;
        this.name = "";
        this.phone = "";
        this.email = "";
        this.avatar = "";
        this.isUser = true;
        this.userIdValid = true;
        this.custStatus = -1;
    }

    public UserInfo(JSONObject jSONObject0) {
        this.id = "";
        this.userId = "";
        this.username = "";
        this.expireTime = "";
        this.custType = 0;
        this.name = "";
        this.phone = "";
        this.email = "";
        this.avatar = "";
        this.isUser = true;
        this.userIdValid = true;
        this.custStatus = -1;
        try {
            // isUser is read first, so a non-boolean value throws here and skips every later read,
            // including the userIdValid check.
            if(jSONObject0.has("isUser")) {
                this.isUser = jSONObject0.getBoolean("isUser");
            }
            if(jSONObject0.has("id")) {
                String s = jSONObject0.getString("id");
                if(!AppUtils.isBlank(s)) {
                    this.id = s;
                }
            }
            if(jSONObject0.has("userId")) {
                String s1 = jSONObject0.getString("userId");
                if(!AppUtils.isBlank(s1)) {
                    this.userId = s1;
                }
            }
            // Compared ignoring case after userId is filled. A missing or blank userId stays ""
            // and does not match, so userIdValid stays true.
            if(this.userId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                this.userIdValid = false;
            }
            if(jSONObject0.has("username")) {
                String s2 = jSONObject0.getString("username");
                if(!AppUtils.isBlank(s2)) {
                    this.username = s2;
                }
            }
            if(jSONObject0.has("expireTime")) {
                String s3 = jSONObject0.getString("expireTime");
                if(!AppUtils.isBlank(s3)) {
                    this.expireTime = s3;
                }
            }
            if(jSONObject0.has("custId")) {
                AppUtils.isBlank(jSONObject0.getString("custId"));
            }
            // Same precedence as CustomerInfo: a present custName, even a blank one, means name is
            // not consulted.
            if(jSONObject0.has("custName")) {
                String s4 = jSONObject0.getString("custName");
                if(!AppUtils.isBlank(s4)) {
                    this.name = s4;
                }
            }
            else if(jSONObject0.has("name")) {
                String s5 = jSONObject0.getString("name");
                if(!AppUtils.isBlank(s5)) {
                    this.name = s5;
                }
            }
            if(jSONObject0.has("siginUserId")) {
                AppUtils.isBlank(jSONObject0.getString("siginUserId"));
            }
            if(jSONObject0.has("phone")) {
                String s6 = jSONObject0.getString("phone");
                if(!AppUtils.isBlank(s6)) {
                    this.phone = s6;
                }
            }
            if(jSONObject0.has("email")) {
                String s7 = jSONObject0.getString("email");
                if(!AppUtils.isBlank(s7)) {
                    this.email = s7;
                }
            }
            if(jSONObject0.has("avatar")) {
                String s8 = jSONObject0.getString("avatar");
                if(!AppUtils.isBlank(s8)) {
                    this.avatar = s8;
                }
            }
            // A non-numeric custType throws and leaves custStatus at -1.
            if(jSONObject0.has("custType")) {
                this.custType = jSONObject0.getInt("custType");
            }
            if(jSONObject0.has("custStatus")) {
                this.custStatus = jSONObject0.getInt("custStatus");
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
