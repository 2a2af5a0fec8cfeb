/*
 * Click listener for the report settings screen; its action code picks one of five behaviors on
 * the ReportSettingActivity: pick a color, pick or clear the logo, or pick or clear the background
 * image. Picking an image first stores 0 for the logo or 1 for the background in pendingPickType,
 * then opens the image picker. Clearing a slot empties its source name and stores the literal
 * "delete" as its temp path before resetting the image.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.skydoves.colorpickerview.ColorPickerDialog;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.ReportSettingActivity;
import com.skydoves.colorpickerview.ColorPickerView;

public final class ReportSettingClickListener implements android.view.View.OnClickListener
{
    public final int action;
    public final ReportSettingActivity activity;

    public ReportSettingClickListener(ReportSettingActivity reportsettingactivity, int i)
    {
        super();
        action = i;
        activity = reportsettingactivity;
    }


    public final void onClick(View view)
    {
        switch (action)
        {
            case 0: // '\0'
                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.color_picker));
                ColorPickerView pickerView = builder.getColorPickerView();
                if(pickerView != null)
                {
                    // Keeps the picker's saved state under the name MyColorPicker.
                    pickerView.setPreferenceName("MyColorPicker");
                }
                String selectText = activity.getString(R.string.select);
                ReportColorListener colorListener = new ReportColorListener(0, activity);
                // Positive button text and listener first, then the cancel button.
                builder.setPositiveButton(selectText, colorListener);
                String cancelText = activity.getString(R.string.cancel);
                CancelClickListener cancelListener = new CancelClickListener();
                builder.setNegativeButton(cancelText, cancelListener);
                // No alpha bar or brightness bar is attached; the selection goes to
                // ReportColorListener with code 0.
                builder.attachAlphaSlideBar(false);
                builder.attachBrightnessSlideBar(false);
                builder.setBottomSpace(12);
                builder.create().show();
                return;

            case 1: // '\001'
                Log.d("####", "clicked logo imageview");
                // The picker opens only while the logo's delete button has visibility 8; otherwise
                // the tap does nothing.
                if(activity.getLogoDeleteBtn().getVisibility() == 8)
                {
                    activity.pendingPickType = 0;
                    activity.openImagePicker();
                }
                return;

            case 2: // '\002'
                activity.logoSourceName = "";
                activity.logoTempPath = "delete";
                activity.resetLogoImage();
                return;

            case 3: // '\003'
                Log.d("####", "clicked bg imageview");
                if(activity.getBgDeleteBtn().getVisibility() == 8)
                {
                    activity.pendingPickType = 1;
                    activity.openImagePicker();
                }
                return;


            // Every code other than 0 to 3 clears the background image.
            default:
                activity.bgSourceName = "";
                activity.bgTempPath = "delete";
                activity.resetBgImage();
                return;

        }

    }
}
