/*
 * Handles the diagnosis button on a case preview. It logs an analytics event with the case id and
 * copies the dentist's name, clinic and notes from the detail activity's case JSON into its
 * CaseRecord. It then opens a DiagnosisActivity with that record serialized to JSON. While the
 * activity's isNavigating flag is set, the click only logs a message. The click is ignored when
 * the layout has no activity.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.clinic.model.CaseRecord;
import app.support.Analytics;
import app.support.AppUtils;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiagnosisButtonClickListener implements View.OnClickListener {
    public final CasePreviewLayout layout;

    public DiagnosisButtonClickListener(CasePreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        CasePreviewLayout layout = this.layout;
        Log.d("####", "clickedDiagnosisBtn");
        // Without a host activity, the click does nothing, not even the analytics event.
        if (layout.activity != null) {
            Bundle bundle = new Bundle();
            // layout.caseInfo must be non-null here, or this line throws.
            bundle.putString("case_id", layout.caseInfo.caseId);
            Analytics.logEvent("clicked_diagnosis_btn", bundle);
            CaseDetailActivity activity = layout.activity;
            JSONObject caseJson = activity.caseJson;
            if (caseJson != null) {
                // Copy dentist and notes from the case JSON into the record
                try {
                    // Only non-blank values overwrite the record, so a blank name, clinic or notes
                    // in the JSON leaves the record's current value in place.
                    if (caseJson.has("dentist")) {
                        // getJSONObject throws JSONException when dentist is not an object; that
                        // jumps to the catch and also skips the notes copy below.
                        JSONObject dentist = activity.caseJson.getJSONObject("dentist");
                        if (dentist != null) {
                            if (dentist.has("name")) {
                                String name = dentist.getString("name");
                                if (!AppUtils.isBlank(name)) {
                                    activity.caseData.dentistName = name;
                                }
                            }
                            if (dentist.has("clinic")) {
                                String clinic = dentist.getString("clinic");
                                if (!AppUtils.isBlank(clinic)) {
                                    activity.caseData.dentistClinic = clinic;
                                }
                            }
                        }
                    }
                    if (activity.caseJson.has("notes")) {
                        String notes = activity.caseJson.getString("notes");
                        if (!AppUtils.isBlank(notes)) {
                            activity.caseData.notes = notes;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String message;
            // While the flag is set, a repeat click only logs, so rapid taps do not start the
            // diagnosis screen twice.
            if (activity.isNavigating) {
                message = "is going to CaseReplyActivity";
            } else {
                activity.isNavigating = true;
                // The delayed task is posted before the record checks, so it is scheduled even
                // when the method returns early below.
                new Handler().postDelayed(new CaseDetailTask(activity, 3), 600L);
                CaseRecord record = activity.caseData;
                // A null record or a blank JSON string ends the click with no screen opened and
                // isNavigating left true.
                if (record == null) {
                    return;
                }
                String json = record.toJsonString();
                if (AppUtils.isBlank(json)) {
                    return;
                }
                // If a DiagnosisActivity is already running, no new one is started and that is
                // logged instead.
                if (!AppUtils.isActivityRunning(activity, DiagnosisActivity.class)) {
                    Intent intent = new Intent(activity, DiagnosisActivity.class);
                    // The record is passed as a JSON string under the key case_data_json_key.
                    intent.putExtra("case_data_json_key", json);
                    activity.startActivity(intent);
                    return;
                }
                message = "DiagnosisActivity is running.";
            }
            Log.d("####", message);
        }
    }
}
