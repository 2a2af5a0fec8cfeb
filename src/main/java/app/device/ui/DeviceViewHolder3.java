/*
 * Row view holder for the bulk extension list. At construction it looks up the avatar, account,
 * phone and email views in the row once. It tints the left icons of phone and email with the
 * separator color. It then attaches a touch listener that carries this holder, the activity and a
 * fixed code.
 */
package app.device.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.UserInfo;
import app.support.AppColors;
import app.support.AppUtils;

public final class DeviceViewHolder3 extends RowViewHolder {
    public final TextView account;
    public final DeviceBulkExtensionFirstStepActivity activity;
    public final ImageView avatar;
    /**
     * The only non-final field, so the holder can be rebound to another UserInfo without
     * rebuilding the views.
     */
    public UserInfo itemData;
    public final View itemView;
    public final Context myContext;
    public final TextView phone;
    public final TextView email;

    public DeviceViewHolder3(DeviceBulkExtensionFirstStepActivity activity, View itemView, Context context) {
        super(itemView);
        this.activity = activity;
        this.myContext = context;
        this.itemView = itemView;
        this.avatar = (ImageView) itemView.findViewById(R.id.head);
        this.account = (TextView) itemView.findViewById(R.id.account);
        this.phone = (TextView) itemView.findViewById(R.id.phone);
        // The tinted icon goes in the left slot only; top, right and bottom drawables are cleared
        // with null.
        this.phone.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(context, R.drawable.phone2, AppColors.separatorColor), null, null, null);
        this.email = (TextView) itemView.findViewById(R.id.email);
        this.email.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(context, R.drawable.email3, AppColors.separatorColor), null, null, null);
        // Touches on the whole row, not on a single child view, reach the listener.
        itemView.setOnTouchListener(new ViewTouchListener(this, 12, activity));
    }
}
