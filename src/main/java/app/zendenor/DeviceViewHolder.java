/*
 * Holds one device row's name, device number and data volume labels for the device list, tints the
 * row icon gray, and gives the row a touch listener that knows both this holder and the fragment.
 */
package app.zendenor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;

import app.caselist.listeners.ViewTouchListener;
import app.support.AppColors;

public final class DeviceViewHolder extends RowViewHolder {

    public final TextView nameTextView;
    public final TextView deviceNumberTextView;
    public final TextView dataVolumeTextView;
    public final View itemView;

    public DeviceViewHolder(DeviceCaseDataFragment fragment, View itemView) {
        super(itemView);
        this.itemView = itemView;
        ((ImageView) itemView.findViewById(R.id.image)).setColorFilter(AppColors.iosGray);
        nameTextView = itemView.findViewById(R.id.name_tv);
        deviceNumberTextView = itemView.findViewById(R.id.device_number_tv);
        dataVolumeTextView = itemView.findViewById(R.id.data_volume_tv);
        // The listener gets this holder and the fragment so that a touch can be tied to this row's
        // position and handled by the fragment.
        itemView.setOnTouchListener(new ViewTouchListener(this, 18, fragment));
    }
}
