/*
 * Holds the views of one user row in the add-device-user list and wires its input. The constructor
 * looks up the name and expiration labels and gives each a leading icon tinted with
 * AppColors.separatorColor. It attaches a DeleteUserClickListener to the delete button and a
 * ViewTouchListener, with selector 9 and the activity, to the whole row.
 */
package app.device.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.UserInfo;
import app.support.AppColors;
import app.support.AppUtils;

public final class AddDeviceUserViewHolder extends RecyclerView.ViewHolder {
    public final AddDeviceUserActivity activity;
    public final View itemView;
    public final TextView nameText;
    public final TextView expirationText;
    public Context context;
    /**
     * These start as null and false and are not set by this class; the holder with these fields is
     * what DeleteUserClickListener hands to the delete dialog's action listener.
     */
    public UserInfo user = null;
    public boolean selected = false;

    public AddDeviceUserViewHolder(AddDeviceUserActivity activity, View itemView, Context context) {
        super(itemView);
        this.activity = activity;
        this.context = context;
        this.itemView = itemView;

        this.nameText = itemView.findViewById(R.id.name);
        // The four drawable arguments are left, top, right and bottom, so the tinted icon appears
        // only before the text.
        this.nameText.setCompoundDrawablesWithIntrinsicBounds(
                AppUtils.getTintedDrawable(this.context, R.drawable.user5, AppColors.separatorColor),
                null,
                null,
                null);
        this.expirationText = itemView.findViewById(R.id.expiration);
        this.expirationText.setCompoundDrawablesWithIntrinsicBounds(
                AppUtils.getTintedDrawable(this.context, R.drawable.date, AppColors.separatorColor),
                null,
                null,
                null);

        ImageView deleteButton = itemView.findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(new DeleteUserClickListener(this));

        itemView.setOnTouchListener(new ViewTouchListener(this, 9, activity));
    }
}
