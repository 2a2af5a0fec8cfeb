/*
 * Holds the views of one device row on the device management screen. It tints the device image
 * with AppColors.darkGray and keeps the name, non-user marker, number, date and region views for
 * binding. It gives the whole row a ViewTouchListener with selector 14 and the activity.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.LicenseInfo;
import app.support.AppColors;

public final class DeviceViewHolder2 extends RecyclerView.ViewHolder {
    public final DeviceManagementActivity activity;
    public final View view;
    public final TextView nameText;
    public final ImageView nonUserImage;
    public final TextView numberText;
    public final TextView dateText;
    public final TextView regionText;
    /**
     * Left null by the constructor; it must be assigned before anything reads the row's device.
     */
    public LicenseInfo device;

    public DeviceViewHolder2(DeviceManagementActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.view = itemView;

        ImageView deviceImage = itemView.findViewById(R.id.device_image);
        deviceImage.setColorFilter(AppColors.darkGray);
        nameText = itemView.findViewById(R.id.device_name);
        nonUserImage = itemView.findViewById(R.id.non_user);
        numberText = itemView.findViewById(R.id.device_number);
        dateText = itemView.findViewById(R.id.date);
        regionText = itemView.findViewById(R.id.region);

        view.setOnTouchListener(new ViewTouchListener(this, 14, activity));
    }

}
