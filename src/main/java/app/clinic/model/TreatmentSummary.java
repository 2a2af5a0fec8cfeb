/*
 * Builds a keyed summary from JSON shaped as a Key string plus a Value array. Date and counts come
 * from the first array element only. The date stays a string, unlike the millis in
 * TreatmentRecord.
 */
package app.clinic.model;

import app.support.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TreatmentSummary {
    public String key;
    public String remark;
    public int orthoCount;
    public int implantCount;
    public int restorationCount;
    public String date;
    public JSONObject json;

    public TreatmentSummary(JSONObject json0) {
        this.json = null;
        this.key = "";
        this.remark = "";
        this.orthoCount = 0;
        this.implantCount = 0;
        this.restorationCount = 0;
        this.date = "";
        this.json = json0;
        try {
            if(json0.has("Key")) {
                String s = json0.getString("Key");
                if(!AppUtils.isBlank(s)) {
                    this.key = s;
                }
            }
            if(json0.has("Value")) {
                // getJSONArray throws when Value is not an array; key is already set by then, and
                // the rest keep their defaults.
                JSONArray jSONArray0 = json0.getJSONArray("Value");
                // An empty array leaves date and all counts at their defaults; elements after
                // index 0 are ignored.
                if(jSONArray0 instanceof JSONArray && jSONArray0.length() > 0) {
                    JSONObject jSONObject0 = jSONArray0.getJSONObject(0);
                    if(jSONObject0.has("date")) {
                        String s1 = jSONObject0.getString("date");
                        if(!AppUtils.isBlank(s1)) {
                            this.date = s1;
                        }
                    }
                    if(jSONObject0.has("ortho")) {
                        int v = jSONObject0.getInt("ortho");
                        // Only positive counts are stored, so zero or negative values leave the
                        // count at 0. Example: ortho -2 and implant 3 give orthoCount 0 and
                        // implantCount 3.
                        if(v > 0) {
                            this.orthoCount = v;
                        }
                    }
                    if(jSONObject0.has("implant")) {
                        int v1 = jSONObject0.getInt("implant");
                        if(v1 > 0) {
                            this.implantCount = v1;
                        }
                    }
                    if(jSONObject0.has("restoration")) {
                        int v2 = jSONObject0.getInt("restoration");
                        if(v2 > 0) {
                            this.restorationCount = v2;
                        }
                    }
                }
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
