/*
 * Applies stored case data to the detail screen on the main thread. Kind 0 copies
 * activity.caseJson into the info layout and writes labelled fields into the first fragment's
 * labels. It then hands the same object to the second fragment's bindCaseData. A field missing
 * from the JSON leaves its label unchanged. A JSONException stops the remaining labels but not the
 * page reset or the second fragment. caseJson must be set before kind 0 runs, as
 * CaseDetailCallback does.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CaseDetailedInfoLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 fills the case detail views from activity.caseData. Kind 2 and any unlisted kind clear
 * isNavigating.
 */
public final class CaseDetailUpdater implements Runnable {
    public final int kind;
    public final CaseDetailActivity activity;

    public CaseDetailUpdater(CaseDetailActivity caseDetailActivity, int kind) {
        this.kind = kind;
        this.activity = caseDetailActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Skips all work once the activity is finishing or marked destroyed, when the
                // fragments' views may be gone.
                if (!activity.isFinishing() && !activity.isDestroyed) {
                    CaseDetailedInfoLayout caseDetailedInfoLayout = activity.detailedInfoLayout;
                    JSONObject jSONObject = activity.caseJson;
                    // Stored on the layout before the fragments are checked, so the second
                    // fragment still receives it when the first is null.
                    caseDetailedInfoLayout.infoJson = jSONObject;
                    CaseDentalInfoFragment caseDentalInfoFragment = caseDetailedInfoLayout.firstFragment;
                    if (caseDentalInfoFragment != null) {
                        // A detached fragment or one without a context cannot resolve getString,
                        // so its labels are left as they are; the pager is still reset below.
                        if (!caseDentalInfoFragment.isDetached() && caseDentalInfoFragment.getContext() != null)
                        {
                            caseDentalInfoFragment.toothData = jSONObject;
                            Log.d("####", "caseDetailedInfo: " + caseDentalInfoFragment.toothData.toString());
                            try {
                                // The has() checks keep absent keys from throwing. A missing key
                                // yields "" or null, and a blank value leaves the label's current
                                // text.
                                JSONObject patient = jSONObject.has("patient") ? jSONObject.getJSONObject("patient") : null;
                                if (patient != null) {
                                    String string = patient.getString("name");
                                    if (!AppUtils.isBlank(string)) {
                                        caseDentalInfoFragment.patientLabel.setText(caseDentalInfoFragment.getString(R.string.patient) + ": " + string);
                                    }
                                }
                                String endDate = jSONObject.has("end") ? jSONObject.getString("end") : "";
                                if (!AppUtils.isBlank(endDate)) {
                                    caseDentalInfoFragment.firstTimeLabel.setText(caseDentalInfoFragment.getString(R.string.first_time) + ": " + AppUtils.formatDateString(endDate));
                                }
                                String lastDate = jSONObject.has("edit") ? jSONObject.getString("edit") : "";
                                if (!AppUtils.isBlank(lastDate)) {
                                    // Removes every "--"; for example "x--y" becomes "xy", and a
                                    // value made only of "--" turns blank and hides the label
                                    // below.
                                    lastDate = lastDate.replace("--", "");
                                }
                                // The last-time label is shown only for a non-blank cleaned value
                                // and hidden otherwise, unlike the earlier labels, which keep
                                // their old text.
                                if (!AppUtils.isBlank(lastDate)) {
                                    String cleanDate = lastDate.replace("--", "");
                                    caseDentalInfoFragment.lastTimeLabel.setText(caseDentalInfoFragment.getString(R.string.last_time) + ": " + AppUtils.formatDateString(cleanDate));
                                    caseDentalInfoFragment.lastTimeLabel.setVisibility(View.VISIBLE);
                                } else {
                                    caseDentalInfoFragment.lastTimeLabel.setVisibility(View.GONE);
                                }
                                String timestamp = jSONObject.has("receipTime") ? jSONObject.getString("receipTime") : "";
                                if (!AppUtils.isBlank(timestamp)) {
                                    // When isDigits accepts the value, it is read as epoch
                                    // milliseconds and formatted in the device's default time
                                    // zone; "60000" is one minute after the epoch. Other values go
                                    // through formatDateString.
                                    if (AppUtils.isDigits(timestamp)) {
                                        try {
                                            Date date = new Date(Long.parseLong(timestamp));
                                            String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                                            caseDentalInfoFragment.dueDateLabel.setText(caseDentalInfoFragment.getString(R.string.due_date) + ": " + formatted);
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        caseDentalInfoFragment.dueDateLabel.setText(caseDentalInfoFragment.getString(R.string.due_date) + ": " + AppUtils.formatDateString(timestamp));
                                    }
                                }
                                String material = jSONObject.has("material") ? jSONObject.getString("material") : "";
                                if (!AppUtils.isBlank(material)) {
                                    caseDentalInfoFragment.materialLabel.setText(caseDentalInfoFragment.getString(R.string.material) + ": " + material);
                                }
                                String color = jSONObject.has("color") ? jSONObject.getString("color") : "";
                                if (!AppUtils.isBlank(color)) {
                                    caseDentalInfoFragment.shadeLabel.setText(caseDentalInfoFragment.getString(R.string.shade) + ": " + color);
                                }
                                // "tooths" is read twice: here for implant type names, and below
                                // for the FDI description.
                                String implantTypes = jSONObject.has("tooths") ? CaseDentalInfoFragment.joinImplantTypes(jSONObject.getJSONArray("tooths")) : "";
                                if (!AppUtils.isBlank(implantTypes)) {
                                    caseDentalInfoFragment.implantTypeLabel.setText(caseDentalInfoFragment.getString(R.string.implant_type) + ": " + implantTypes);
                                    caseDentalInfoFragment.implantTypeLabel.setVisibility(View.VISIBLE);
                                } else {
                                    caseDentalInfoFragment.implantTypeLabel.setVisibility(View.GONE);
                                }
                                String fdi = "";
                                if (jSONObject.has("tooths")) {
                                    // applyToothColors runs only when "tooths" exists, right after
                                    // the restorations are described.
                                    fdi = caseDentalInfoFragment.describeRestorations(jSONObject.getJSONArray("tooths"));
                                    caseDentalInfoFragment.applyToothColors();
                                }
                                if (!AppUtils.isBlank(fdi)) {
                                    caseDentalInfoFragment.fdiLabel.setText(caseDentalInfoFragment.getString(R.string.fdi) + ":" + fdi);
                                }
                                String notes = jSONObject.has("notes") ? jSONObject.getString("notes") : "";
                                if (!AppUtils.isBlank(notes)) {
                                    caseDentalInfoFragment.notesLabel.setText(caseDentalInfoFragment.getString(R.string.notes) + ":\n" + notes);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Returns the pager to the first page whenever the first fragment exists,
                        // even if its labels were skipped.
                        caseDetailedInfoLayout.viewPager.setCurrentItem(0);
                    }
                    CaseBasicInfoFragment menuItem2 = caseDetailedInfoLayout.secondFragment;
                    if (menuItem2 != null) {
                        // Receives the layout's copy, the same object as caseJson.
                        menuItem2.bindCaseData(caseDetailedInfoLayout.infoJson);
                    }
                }
                return;
            case 1:
                activity.isFinishing();
                return;
            case 2:
            default:
                activity.isNavigating = false;
        }
    }
}
