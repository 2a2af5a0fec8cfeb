/*
 * Opens the region-change screen and hands it the activity's lastText under the user data key. A
 * blank lastText makes the tap do nothing, so the screen never opens without that value.
 */
package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;

import app.support.AppUtils;

public final class RegionClickListener implements View.OnClickListener {
    public final AccountActivity activity;

    public RegionClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String region = activity.lastText;
        if (AppUtils.isBlank(region)) return;
        Intent intent = new Intent(activity, ChangeRegionActivity.class);
        intent.putExtra("user_data_json_key", activity.lastText);
        activity.startActivity(intent);
    }
}
