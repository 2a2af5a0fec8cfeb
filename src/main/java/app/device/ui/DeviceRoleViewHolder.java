/*
 * Holds the views of one device row for a role list. It tints the device image with
 * AppColors.darkGray and keeps the number, role, date and region labels as fields for binding. It
 * sets no listeners, so this holder makes the row react to no touch.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;

import app.support.AppColors;

public final class DeviceRoleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows RecyclerView.ViewHolder.itemView; both refer to the view passed to the constructor.
     */
    public final View itemView;
    public final TextView numberText;
    public final TextView roleText;
    public final TextView dateText;
    public final TextView regionText;

    public DeviceRoleViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ImageView deviceImage = itemView.findViewById(R.id.device_image);
        deviceImage.setColorFilter(AppColors.darkGray);

        TextView nameText = itemView.findViewById(R.id.device_name);
        ImageView nonUserImage = itemView.findViewById(R.id.non_user);

        this.numberText = itemView.findViewById(R.id.device_number);
        this.roleText = itemView.findViewById(R.id.role);
        this.dateText = itemView.findViewById(R.id.date);
        this.regionText = itemView.findViewById(R.id.region);
    }

}
