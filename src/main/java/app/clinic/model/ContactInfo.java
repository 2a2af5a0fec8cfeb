package app.clinic.model;

import org.json.JSONObject;

import app.support.AppUtils;

/**
 * One partner organization of the account, from a record of the partner list. The record is
 * kept in json, so the details screen can be opened with it.
 */
public final class ContactInfo {
    public JSONObject json;
    public String id;
    public String name;
    public String phone;
    public String email;
    /** The partner's organization type: 2 clinic, 3 lab. */
    public int type;
    /** The devices shared with the partner. */
    public String devNum;
    /** How the partner is related: owner, user, recv or auth. */
    public String source;

    /**
     * Reads id (or custId), name (or custName), phone, email, type (or custType), devNum and
     * source; a missing key keeps "" or 0.
     */
    public ContactInfo(JSONObject record) {
        this.json = record;
        this.id = firstText(record, "id", "custId");
        this.name = firstText(record, "name", "custName");
        this.phone = firstText(record, "phone");
        this.email = firstText(record, "email");
        this.type = record.has("type") ? record.optInt("type", 0) : record.optInt("custType", 0);
        this.devNum = firstText(record, "devNum");
        this.source = firstText(record, "source");
    }

    /** The first non-blank text among the keys; "" when none has one. JSON null counts as blank. */
    static String firstText(JSONObject record, String... keys) {
        for (String key : keys) {
            if (record.has(key) && !record.isNull(key)) {
                String value = record.optString(key, "");
                if (!AppUtils.isBlank(value)) {
                    return value;
                }
            }
        }
        return "";
    }
}
