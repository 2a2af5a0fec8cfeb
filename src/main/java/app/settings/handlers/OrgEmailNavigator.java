/*
 * Opens ChangeOrgEmailActivity from OrganizationActivity, passing the current organization JSON as
 * a string under "org_data_json_key" when it has been loaded. With no orgJson the screen still
 * opens, just without the extra.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.ChangeOrgEmailActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;

public final class OrgEmailNavigator implements View.OnClickListener
{
    public final OrganizationActivity activity;

    public OrgEmailNavigator(OrganizationActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity,ChangeOrgEmailActivity.class);
        if(activity.orgJson!=null) intent.putExtra("org_data_json_key",activity.orgJson.toString());
        activity.startActivity(intent);
    }
}
