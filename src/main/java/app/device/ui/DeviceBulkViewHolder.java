/*
 * One row of the bulk extension list, whose selection icon toggles the row's license number in the
 * activity's selectedIds set. That set is shared by every row and keyed by number. After a change,
 * the holder calls the activity's adapter so that the row can redraw. Taps on the icon reach
 * toggleSelection through SelectionClickListener, and the row itself gets a ViewTouchListener of
 * kind 11.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.LicenseInfo;

public final class DeviceBulkViewHolder extends androidx.recyclerview.widget.RowViewHolder {
    public final View itemView;
    public final TextView deviceNumberView;
    public final TextView dateView;
    public final TextView accountView;
    public final TextView phoneView;
    public final ImageView selectionIcon;
    /**
     * The license bound to this row; while it is null, taps on the selection icon are ignored.
     */
    public LicenseInfo data;
    public final DeviceBulkExtensionActivity activity;

    public DeviceBulkViewHolder(DeviceBulkExtensionActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.selectionIcon = itemView.findViewById(R.id.selection);
        this.selectionIcon.setOnClickListener(null);
        this.selectionIcon.setOnClickListener(new SelectionClickListener(this));
        this.deviceNumberView = itemView.findViewById(R.id.device_number);
        this.dateView = itemView.findViewById(R.id.date);
        this.accountView = itemView.findViewById(R.id.account);
        this.phoneView = itemView.findViewById(R.id.phone);
        itemView.setOnTouchListener(new ViewTouchListener(this, 11, activity));
    }

    public final void toggleSelection() {
        if (this.data != null) {
            // Licenses whose changed flag is set cannot be selected or deselected; the tap is
            // dropped before the set or the adapter is touched.
            if (this.data.getChanged()) {
                return;
            }
            // Selection is keyed by license number, so rows that show the same number share one
            // selected state.
            if (this.activity.selectedIds.contains(this.data.number)) {
                this.activity.selectedIds.remove(this.data.number);
            } else {
                this.activity.selectedIds.add(this.data.number);
            }
            // The adapter is called only after the set has really changed; ignored taps never
            // reach it.
            this.activity.adapter.e(d());
        }
    }
}
