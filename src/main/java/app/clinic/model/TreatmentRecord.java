/*
 * Parses one entry of treatment counts from JSON and turns its date string into a long through
 * AppUtils.parseDateToMillis.
 */
package app.clinic.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class TreatmentRecord {
    public int orthoCount;
    public int implantCount;
    public int restorationCount;
    public long dateMillis;

    /**
     * Counts default to 0 and dateMillis to 0L when keys are absent or the date is blank. Counts
     * are stored as read, zero or negative included. A non-numeric count throws and leaves the
     * counts after it at 0.
     */
    public TreatmentRecord(JSONObject jSONObject0) {
        this.orthoCount = 0;
        this.implantCount = 0;
        this.restorationCount = 0;
        this.dateMillis = 0L;
        try {
            if(jSONObject0.has("date")) {
                String s = jSONObject0.getString("date");
                if(!AppUtils.isBlank(s)) {
                    this.dateMillis = AppUtils.parseDateToMillis(s);
                }
            }
            if(jSONObject0.has("ortho")) {
                this.orthoCount = jSONObject0.getInt("ortho");
            }
            if(jSONObject0.has("implant")) {
                this.implantCount = jSONObject0.getInt("implant");
            }
            if(jSONObject0.has("restoration")) {
                this.restorationCount = jSONObject0.getInt("restoration");
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
