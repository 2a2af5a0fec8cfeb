/*
 * Holds the views of one row in the device authorization list and wires them up once per holder.
 * The add button gets an AuthorizeClickListener bound to this holder, and the whole row gets a
 * ViewTouchListener of kind 10. The device field is read at tap time by the click listener and by
 * ImageLoadCallback, so rebinding the row changes what a later tap acts on.
 */
package app.device.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;

import app.clinic.model.UserInfo;
import app.caselist.listeners.ViewTouchListener;
import app.support.AppColors;
import app.support.AppUtils;

public final class DeviceAuthorizeViewHolder extends androidx.recyclerview.widget.RowViewHolder {
    public final DeviceAuthorizeActivity activity;
    public final View itemView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView emailView;
    public final ImageView avatarView;
    public Context context;
    /**
     * The user shown in this row; while it is null, taps on the add button do nothing.
     */
    public UserInfo device = null;

    public DeviceAuthorizeViewHolder(DeviceAuthorizeActivity activity, View itemView, Context context) {
        super(itemView);
        this.activity = activity;
        this.context = context;
        this.itemView = itemView;
        this.avatarView = itemView.findViewById(R.id.head);
        this.nameView = itemView.findViewById(R.id.name);
        this.phoneView = itemView.findViewById(R.id.phone);
        // The phone and email icons are tinted with the separator color and drawn at the start of
        // each text view.
        this.phoneView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.phone2, AppColors.separatorColor), null, null, null);
        this.emailView = itemView.findViewById(R.id.email);
        this.emailView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.email3, AppColors.separatorColor), null, null, null);
        // The listener holds the holder, not a user, so each tap reads whichever device is bound
        // at that moment.
        itemView.findViewById(R.id.add_btn).setOnClickListener(new AuthorizeClickListener(this));
        itemView.setOnTouchListener(new ViewTouchListener(this, 10, activity));
    }
}
