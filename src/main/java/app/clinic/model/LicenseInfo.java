/*
 * Holds a license record parsed from JSON, plus user details merged in later by setUserInfo. The
 * constructor keeps the raw object for toJson and copies present, non-blank values over empty
 * defaults; encryptType is -1 and isEndUser false when absent. setUserInfo stores a second object
 * in userJson, fills the user fields and may replace number. getChanged compares the configured
 * language with region.
 */
package app.clinic.model;

import app.callback.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class LicenseInfo {
    public String number;
    public String name;
    public String registTime;
    public String lifeTime;
    /**
     * License expiry from the constructor; the expiry read by setUserInfo goes to userExpireTime
     * instead.
     */
    public String expireTime;
    public boolean isEndUser;
    /**
     * -1 until an encryptType key is read.
     */
    public int encryptType;
    public String scanType;
    public String ownerType;
    public String memo;
    public String region;
    /**
     * Raw license object; toJson serializes it and leaves out userJson.
     */
    public JSONObject json;
    /**
     * Null until setUserInfo is called.
     */
    public JSONObject userJson;
    public String userId;
    public String userName;
    public String createTime;
    public String userExpireTime;
    public String userPhone;
    public String userEmail;

    public LicenseInfo(JSONObject json0) {
        this.number = "";
        this.name = "";
        this.registTime = "";
        this.lifeTime = "";
        this.expireTime = "";
        this.isEndUser = false;
        this.encryptType = -1;
        this.scanType = "";
        this.ownerType = "";
        this.memo = "";
        this.region = "";
        this.json = null;
        this.userJson = null;
        this.userId = "";
        this.userName = "";
        this.createTime = "";
        this.userExpireTime = "";
        this.userPhone = "";
        this.userEmail = "";
        this.json = json0;
        // Every key is guarded by has, so missing keys keep their defaults. A wrong type, such as
        // a non-numeric status or a non-boolean isEndUser, throws and leaves the later fields at
        // their defaults.
        try {
            if(json0.has("number")) {
                String s = json0.getString("number");
                if(!AppUtils.isBlank(s)) {
                    this.number = s;
                }
            }
            if(json0.has("name")) {
                String s1 = json0.getString("name");
                if(!AppUtils.isBlank(s1)) {
                    this.name = s1;
                }
            }
            if(json0.has("registTime")) {
                String s2 = json0.getString("registTime");
                if(!AppUtils.isBlank(s2)) {
                    this.registTime = s2;
                }
            }
            if(json0.has("activeTime")) {
                AppUtils.isBlank(json0.getString("activeTime"));
            }
            if(json0.has("lifeTime")) {
                String s3 = json0.getString("lifeTime");
                if(!AppUtils.isBlank(s3)) {
                    this.lifeTime = s3;
                }
            }
            if(json0.has("expireTime")) {
                String s4 = json0.getString("expireTime");
                if(!AppUtils.isBlank(s4)) {
                    this.expireTime = s4;
                }
            }
            if(json0.has("status")) {
                json0.getInt("status");
            }
            if(json0.has("isEndUser")) {
                this.isEndUser = json0.getBoolean("isEndUser");
            }
            if(json0.has("encryptType")) {
                this.encryptType = json0.getInt("encryptType");
            }
            if(json0.has("scanType")) {
                String s5 = json0.getString("scanType");
                if(!AppUtils.isBlank(s5)) {
                    this.scanType = s5;
                }
            }
            if(json0.has("ownerType")) {
                String s6 = json0.getString("ownerType");
                if(!AppUtils.isBlank(s6)) {
                    this.ownerType = s6;
                }
            }
            if(json0.has("memo")) {
                String s7 = json0.getString("memo");
                if(!AppUtils.isBlank(s7)) {
                    this.memo = s7;
                }
            }
            if(json0.has("region")) {
                String s8 = json0.getString("region");
                if(!AppUtils.isBlank(s8)) {
                    this.region = s8;
                }
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }

    /**
     * True only when a non-blank language and a non-blank region differ ignoring case, with the
     * language "other" treated as "en". Examples: "other" against region "EN" gives false, "de"
     * against "fr" gives true, and a blank language or region gives false.
     */
    public Boolean getChanged() {
        Boolean boolean0 = false;
        String s1 = ConfigStore.getLanguage();
        if(!AppUtils.isBlank(s1)) {
            String s2 = s1.equals("other") ? "en" : s1;
            String s3 = this.region;
            if(!AppUtils.isBlank(s3) && s2.compareToIgnoreCase(s3) != 0) {
                boolean0 = true;
            }
        }
        return boolean0;
    }

    /**
     * Returns "" when json is null; user details are never included.
     */
    public String toJson() {
        JSONObject jSONObject0 = this.json;
        return jSONObject0 == null ? "" : jSONObject0.toString();
    }

    /**
     * userJson is assigned before any read, so it holds the argument even if parsing fails. A null
     * argument throws NullPointerException at the first getString, because only JSONException is
     * caught.
     */
    public void setUserInfo(JSONObject jSONObject0) {
        this.userJson = jSONObject0;
        try {
            // number has no has check, so a user object without it throws here and no user field
            // is set. A non-blank value replaces the license number set by the constructor.
            String s = jSONObject0.getString("number");
            if(!AppUtils.isBlank(s)) {
                this.number = s;
            }
            if(this.userJson.has("id")) {
                AppUtils.isBlank(this.userJson.getString("id"));
            }
            if(this.userJson.has("createTime")) {
                String s1 = this.userJson.getString("createTime");
                if(!AppUtils.isBlank(s1)) {
                    this.createTime = s1;
                }
            }
            if(this.userJson.has("expireTime")) {
                String s2 = this.userJson.getString("expireTime");
                if(!AppUtils.isBlank(s2)) {
                    this.userExpireTime = s2;
                }
            }
            if(this.userJson.has("userId")) {
                String s3 = this.userJson.getString("userId");
                if(!AppUtils.isBlank(s3)) {
                    this.userId = s3;
                }
            }
            if(this.userJson.has("userName")) {
                String s4 = this.userJson.getString("userName");
                if(!AppUtils.isBlank(s4)) {
                    this.userName = s4;
                }
            }
            if(this.userJson.has("userPhone")) {
                String s5 = this.userJson.getString("userPhone");
                if(!AppUtils.isBlank(s5)) {
                    this.userPhone = s5;
                }
            }
            if(this.userJson.has("userEmail")) {
                String s6 = this.userJson.getString("userEmail");
                if(!AppUtils.isBlank(s6)) {
                    this.userEmail = s6;
                }
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
