/*
 * Holds the views of one row in the device management list: the device image, the number,
 * authorized user, date and region text views, and the row's LicenseInfo item. Lookups happen once
 * in the constructor, and touches on the row go to ViewTouchListener mode 13 with the activity.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.LicenseInfo;
import app.support.AppColors;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    public final TextView deviceNumberView, authorizedUserView, dateView, regionView;
    public final DeviceManagementActivity activity;
    public final View itemView;

    /**
     * Not set in the constructor; it stays null until the row's data is assigned.
     */
    public LicenseInfo item;

    public DeviceViewHolder(DeviceManagementActivity activity, View itemView)
    {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;

        ImageView deviceImage = itemView.findViewById(R.id.device_image);
        // Every row's device icon gets the same dark gray tint.
        deviceImage.setColorFilter(AppColors.darkGray);
        this.deviceNumberView = itemView.findViewById(R.id.device_number);
        this.authorizedUserView = itemView.findViewById(R.id.authorized_user);
        this.dateView = itemView.findViewById(R.id.date);
        this.regionView = itemView.findViewById(R.id.region);
        itemView.setOnTouchListener(new ViewTouchListener(this, 13, this.activity));
    }
}
