/*
 * Reads an order entry from JSON with capitalised keys (Number, CustName, Count), keeping "" and 0
 * when keys are absent or strings are blank.
 */
package app.clinic.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;

public final class OrderInfo {
    public String number;
    public String customerName;
    public int count;

    public OrderInfo(JSONObject jSONObject0) {
        this.number = "";
        this.customerName = "";
        this.count = 0;
        try {
            if(jSONObject0.has("Number")) {
                String s = jSONObject0.getString("Number");
                if(!AppUtils.isBlank(s)) {
                    this.number = s;
                }
            }
            if(jSONObject0.has("CustId")) {
                AppUtils.isBlank(jSONObject0.getString("CustId"));
            }
            if(jSONObject0.has("CustName")) {
                String s1 = jSONObject0.getString("CustName");
                if(!AppUtils.isBlank(s1)) {
                    this.customerName = s1;
                }
            }
            // A non-numeric Count throws into the catch; fields read before it are kept and count
            // stays 0.
            if(jSONObject0.has("Count")) {
                this.count = jSONObject0.getInt("Count");
            }
            if(jSONObject0.has("Time")) {
                AppUtils.isBlank(jSONObject0.getString("Time"));
            }
        }
        catch(JSONException jSONException0) {
            jSONException0.printStackTrace();
        }
    }
}
