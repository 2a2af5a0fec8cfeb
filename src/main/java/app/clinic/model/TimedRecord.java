/*
 * Wraps a JSON object that must carry id and time keys, and keeps the object itself in json.
 */
package app.clinic.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class TimedRecord {
    public String id;
    public String time;
    public JSONObject json;

    /**
     * JSONException is not caught here, so a missing id or time throws to the caller and no
     * instance is made.
     */
    public TimedRecord(JSONObject json0) throws JSONException {
        this.json = null;
        this.id = "";
        this.time = "";
        this.json = json0;
        String s = json0.getString("id");
        if(!AppUtils.isBlank(s)) {
            this.id = s;
        }
        String s1 = json0.getString("time");
        if(!AppUtils.isBlank(s1)) {
            this.time = s1;
        }
    }
}
