/*
 * Parses statistics responses for CaseDataByUploadFragment into lists of TreatmentSummary. Type 0
 * fills pendingItems and then posts UiUpdateTask type 0, which calls requestNextMonthStats. Any
 * other type fills loadedItems and posts UiUpdateTask type 2. Both paths clear loading first. A
 * null body, success false, a non-array data value or a JSON error leads to showErrorMessage with
 * the fragment's title for type 0 and to showNetworkError for the others.
 */
package app.zendenor;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.TreatmentSummary;
import app.clinic.model.UserProfile;
import app.support.StringCallback;

public final class ResponseCallback implements StringCallback {
    /**
     * Picks the branch in onSuccess and onFailure: 0 or any other value.
     */
    public final int type;
    public final CaseDataByUploadFragment fragment;

    public ResponseCallback(CaseDataByUploadFragment caseDataByUploadFragment, int i) {
        this.type = i;
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public final void onSuccess(String str) {
        int i = this.type;
        CaseDataByUploadFragment fragment = this.fragment;
        switch (i) {
            case 0:
                CaseDataByUploadFragment tempFragment = fragment;
                tempFragment.loading = false;
                if (str != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jsonObject.toString());
                        if (jsonObject.getBoolean("success")) {
                            ArrayList arrayList = new ArrayList();
                            // Read into a new list that replaces pendingItems on the UI thread, so
                            // a failed response keeps the previous items.
                            // getJSONArray throws when "data" is missing or not an array, which
                            // also leads to the error path.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray instanceof JSONArray) {
                                for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                                    JSONObject itemJson = jsonArray.getJSONObject(i2);
                                    TreatmentSummary treatmentSummary = new TreatmentSummary(itemJson);
                                    // A summary whose key matches the userId of a partners entry
                                    // at an index below selectedPartners' size takes that
                                    // partner's name as its remark. The first match wins, and
                                    // summaries with no match keep their remark.
                                    for (int i3 = 0; i3 < tempFragment.selectedPartners.size(); i3++) {
                                        UserProfile userProfile = (UserProfile) tempFragment.partners.get(i3);
                                        if (treatmentSummary.key.equals(userProfile.userId)) {
                                            treatmentSummary.remark = userProfile.name;
                                            break;
                                        }
                                    }
                                    arrayList.add(treatmentSummary);
                                }
                                tempFragment.loading = false;
                                tempFragment.l().runOnUiThread(() -> { tempFragment.pendingItems.clear(); tempFragment.pendingItems.addAll(arrayList); });
                                // Posted after the list swap, so requestNextMonthStats runs with
                                // pendingItems already replaced. This chains the second request
                                // after the first one succeeds.
                                tempFragment.l().runOnUiThread(new UiUpdateTask(tempFragment,0));
                                return;
                            }
                            tempFragment.showErrorMessage(tempFragment.title);
                            return;
                        }
                        tempFragment.showErrorMessage(tempFragment.title);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tempFragment.showErrorMessage(tempFragment.title);
                        return;
                    }
                }
                tempFragment.showErrorMessage(tempFragment.title);
                return;
            // Parses the same way as type 0, but stores the result in loadedItems and reports
            // every error through showNetworkError.
            default:
                fragment.loading = false;
                if (str != null) {
                    try {
                        JSONObject jsonObject2 = new JSONObject(str.toString());
                        Log.d("#### onSuccess", jsonObject2.toString());
                        if (jsonObject2.getBoolean("success")) {
                            ArrayList arrayList2 = new ArrayList();
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("data");
                            if (jsonArray2 instanceof JSONArray) {
                                for (int i5 = 0; i5 < jsonArray2.length(); i5++) {
                                    JSONObject itemJson2 = jsonArray2.getJSONObject(i5);
                                    TreatmentSummary treatmentSummary2 = new TreatmentSummary(itemJson2);
                                    for (int i6 = 0; i6 < fragment.selectedPartners.size(); i6++) {
                                        UserProfile userProfile2 = (UserProfile) fragment.partners.get(i6);
                                        if (treatmentSummary2.key.equals(userProfile2.userId)) {
                                            treatmentSummary2.remark = userProfile2.name;
                                            break;
                                        }
                                    }
                                    arrayList2.add(treatmentSummary2);
                                }
                                fragment.loading = false;
                                fragment.l().runOnUiThread(() -> { fragment.loadedItems.clear(); fragment.loadedItems.addAll(arrayList2); });
                                // Type 2 sets sumChecked, hides loading, shows or hides the
                                // no-data view based on both lists, and refreshes the adapter.
                                fragment.l().runOnUiThread(new UiUpdateTask(fragment,2));
                                return;
                            }
                            fragment.showNetworkError();
                            return;
                        }
                        fragment.showNetworkError();
                        return;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        fragment.showNetworkError();
                        return;
                    }
                }
                fragment.showNetworkError();
                return;
        }
    }

    @Override
    public final void onFailure(String str) {
        int i = this.type;
        CaseDataByUploadFragment fragment = this.fragment;
        switch (i) {
            case 0:
                // Log.d rejects a null message, so str must not be null here.
                Log.d("#### onFailure", str);
                CaseDataByUploadFragment tempFragment = fragment;
                // Clearing loading lets a later request start. Type 0 then reports with the
                // fragment's preset title.
                tempFragment.loading = false;
                tempFragment.showErrorMessage(tempFragment.title);
                return;
            default:
                Log.d("#### onFailure", str);
                fragment.loading = false;
                fragment.showNetworkError();
                return;
        }
    }
}
