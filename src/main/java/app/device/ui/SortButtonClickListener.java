/*
 * Opens the device list's sort options in a popup below the tapped button. The FilterMenuView with
 * option 1 is created on first use and kept in the activity's sortOptions. Each click makes a new
 * PopupWindow and stores it in popupWindow, replacing any reference the filter button set.
 */
package app.device.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import app.support.AppColors;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

public final class SortButtonClickListener implements View.OnClickListener {

    public final DeviceManagementActivity activity;

    public SortButtonClickListener(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("####", "Clicked sorting button.");
        if (this.activity.sortOptions == null) {
            this.activity.sortOptions = new FilterMenuView(activity, 1);
            this.activity.sortOptions.activity = this.activity;
        }

        this.activity.popupWindow = new PopupWindow(this.activity.sortOptions, -2, -2, true);
        ColorDrawable backgroundDrawable = new ColorDrawable(AppColors.transparent);
        // A set background together with outside-touchable lets a tap outside the popup close it.
        this.activity.popupWindow.setBackgroundDrawable(backgroundDrawable);
        this.activity.popupWindow.setFocusable(true);
        this.activity.popupWindow.setOutsideTouchable(true);
        this.activity.popupWindow.showAsDropDown(view, 0, 0);
    }
}
