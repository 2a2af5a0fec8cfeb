/*
 * Holds the views of one row in the device transfer list and wires the row's controls. The
 * constructor finds the head, name, phone and email views and tints the phone and email icons with
 * the separator colour. It then attaches a ResellClickListener to the add button and a
 * ViewTouchListener to the whole row. Both listeners receive this holder, so they reach the row's
 * views and its device field through it.
 */
package app.device.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.UserInfo;
import app.support.AppColors;
import app.support.AppUtils;

public final class DeviceTransferViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView headView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView emailView;
    public Context context;
    /**
     * Starts null and is not set in the constructor, so it stays null until something assigns it.
     */
    public UserInfo device = null;

    public final DeviceTransferActivity transferActivity;

    public DeviceTransferViewHolder(DeviceTransferActivity activity, View itemView, Context context) {
        super(itemView);

        transferActivity = activity;

        this.context = context;

        rootView = itemView;
        headView = itemView.findViewById(R.id.head);
        nameView = itemView.findViewById(R.id.name);
        phoneView = itemView.findViewById(R.id.phone);
        // Only the left compound drawable is set and the other three are null, so the tinted icon
        // sits before the text.
        phoneView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.phone2, AppColors.separatorColor), null, null, null);
        emailView = itemView.findViewById(R.id.email);
        emailView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.email3, AppColors.separatorColor), null, null, null);

        ImageView button = itemView.findViewById(R.id.add_btn);
        button.setOnClickListener(new ResellClickListener(this));

        // The touch listener also gets the activity, and it covers the whole row, not just the add
        // button.
        itemView.setOnTouchListener(new ViewTouchListener(this, 15, activity));
    }
}
