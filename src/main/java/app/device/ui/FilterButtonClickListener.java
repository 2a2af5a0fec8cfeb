/*
 * Opens the device list's filter options in a popup below the tapped button. The FilterMenuView
 * with option 0 is built once and kept in the activity's filterOptions, so its selections survive
 * between openings. A new PopupWindow is created on every click and stored in popupWindow.
 */
package app.device.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import app.support.AppColors;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

public final class FilterButtonClickListener implements View.OnClickListener {

    public final DeviceManagementActivity activity;

    public FilterButtonClickListener(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked filter button.");
        if (this.activity.filterOptions == null) {
            this.activity.filterOptions = new FilterMenuView(activity, 0);
            this.activity.filterOptions.activity = this.activity;
        }

        this.activity.popupWindow = new PopupWindow(this.activity.filterOptions, -2, -2, true);
        ColorDrawable backgroundDrawable = new ColorDrawable(AppColors.transparent);
        // A set background together with outside-touchable lets a tap outside the popup dismiss
        // it.
        this.activity.popupWindow.setBackgroundDrawable(backgroundDrawable);
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.setOutsideTouchable(true);
        this.activity.popupWindow.showAsDropDown(view, 0, 0);
    }
}
