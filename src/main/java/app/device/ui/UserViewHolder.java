/*
 * Holds the views of one row in the user search result list: name, phone, email, verification and
 * head image, with the phone and email icons tinted in the separator colour. Its add button sends
 * clicks to AddUserClickListener. Touches on the row go to a ViewTouchListener with code 16 and
 * the result view.
 */
package app.device.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.UserInfo;
import app.support.AppColors;
import app.support.AppUtils;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final UserSearchResultView resultView;
    public Context context;

    /**
     * This field hides RecyclerView.ViewHolder's public itemView, and both point at the same view
     * because super(view) receives it.
     */
    public final View itemView;
    public final TextView verificationView;
    public final ImageView headView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView emailView;

    /**
     * Null until assigned. AddUserClickListener reads it when the add button is pressed, so it
     * must hold this row's user by then.
     */
    public UserInfo selectedUser = null;

    public UserViewHolder(UserSearchResultView resultView, View view, Context context) {
        super(view);

        this.resultView = resultView;
        this.context = context;
        this.itemView = view;

        this.verificationView = view.findViewById(R.id.verification);
        this.headView = view.findViewById(R.id.head);
        this.nameView = view.findViewById(R.id.name);
        this.phoneView = view.findViewById(R.id.phone);
        Drawable drawable = AppUtils.getTintedDrawable(this.context, R.drawable.phone2, AppColors.separatorColor);
        this.phoneView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null, null);
        this.emailView = view.findViewById(R.id.email);
        this.emailView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.email3, AppColors.separatorColor), null, null, null);

        ((ImageView) view.findViewById(R.id.add_btn)).setOnClickListener(new AddUserClickListener(this));

        view.setOnTouchListener(new ViewTouchListener(this, 16, resultView));
    }
}
