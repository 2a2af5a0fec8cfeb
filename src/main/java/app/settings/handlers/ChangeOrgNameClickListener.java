/*
 * Opens ChangeOrgNameActivity from OrganizationActivity, passing the organization JSON as a string
 * extra when one is loaded.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.ChangeOrgNameActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;

public final class ChangeOrgNameClickListener implements View.OnClickListener {
    public final OrganizationActivity activity;
    
    public ChangeOrgNameClickListener(final OrganizationActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        final OrganizationActivity activity = this.activity;
        Intent intent = new Intent(activity, ChangeOrgNameActivity.class);
        // With orgJson null the intent carries no org_data_json_key extra at all, so the opened
        // activity must cope with its absence.
        if (activity.orgJson != null) {
            intent.putExtra("org_data_json_key", activity.orgJson.toString());
        }
        activity.startActivity(intent);
    }
}
