/*
 * Updates OrganizationActivity on the UI thread after organization data arrives. Type 0 only hides
 * loading and repopulates items. Any other type also clears isBusy. When orgJson is present, it
 * copies the status into the status icon and SessionManager's orgVerified flag, and the type
 * fields into selectedTabIndex, before repopulating.
 */
package app.settings.handlers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.clinic.model.SessionManager;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.OrganizationActivity;

import org.json.JSONException;

public final class OrganizationUpdateRunnable implements Runnable {
    public final int type;
    public final OrganizationActivity activity;
    
    public OrganizationUpdateRunnable(final OrganizationActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final OrganizationActivity activity = this.activity;
                activity.hideLoading();
                activity.populateItems();
                break;
            }
            default: {
                final OrganizationActivity activity = this.activity;
                activity.hideLoading();

                // isBusy is cleared only on this path; type 0 leaves it as it was.
                activity.isBusy = false;

                if (activity.orgJson != null) {
                    try {
                        if (activity.orgJson.has("status")) {
                            // Status 0 gives a white icon and marks the organization verified. Any other
                            // status gives a separator-coloured icon and clears that mark. A missing
                            // "status" key leaves both unchanged.
                            if (activity.orgJson.getInt("status") == 0) {
                                Drawable drawable = AppUtils.getTintedDrawable(activity, R.drawable.finish, Color.WHITE);
                                activity.statusImage.setImageDrawable(drawable);
                                SessionManager.getInstance().orgVerified = true;
                            } else {
                                Drawable drawable = AppUtils.getTintedDrawable(activity, R.drawable.finish, AppColors.separatorColor);
                                activity.statusImage.setImageDrawable(drawable);
                                SessionManager.getInstance().orgVerified = false;
                            }
                        }
                        // Both keys write the same selectedTabIndex, and custType is written last.
                        // With type 1 and custType 2 the result is 2, and with neither key the
                        // previous value stays.
                        if (activity.orgJson.has("type")) {
                            SessionManager.getInstance().selectedTabIndex = activity.orgJson.getInt("type");
                        }
                        if (activity.orgJson.has("custType")) {
                            SessionManager.getInstance().selectedTabIndex = activity.orgJson.getInt("custType");
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
                activity.populateItems();
                break;
            }
        }
    }
}
