/*
 * Holds the views of one partner row in the partners list: head image, name, phone and email text.
 * The phone and email texts get left-side icons tinted with AppColors.separatorColor. Touches
 * anywhere on the row go to a ViewTouchListener built with this holder, mode 6 and the activity.
 * dataSource starts null and is not assigned here.
 */
package app.settings.handlers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.PartnersActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.ContactInfo;
import app.support.AppColors;
import app.support.AppUtils;

public final class PartnerViewHolder extends androidx.recyclerview.widget.RowViewHolder {
    public final Context context;
    public final View view;
    public ContactInfo dataSource;
    public final ImageView headImage;
    public final TextView nameText;
    public TextView phoneText;
    public TextView emailText;
    public final PartnersActivity activity;

    public PartnerViewHolder(PartnersActivity partnersActivity, View view, Context context) {
        super(view);
        this.activity = partnersActivity;
        this.context = context;
        this.view = view;
        headImage = (ImageView) view.findViewById(R.id.head);
        this.nameText = (TextView) view.findViewById(R.id.name);
        this.phoneText = (TextView) view.findViewById(R.id.phone);
        this.emailText = (TextView) view.findViewById(R.id.email);
        TextView textView = (TextView) view.findViewById(R.id.phone);
        this.phoneText = textView;
        // The tinted icon goes in the left slot at its intrinsic size, and the top, right and
        // bottom slots are set to null.
        textView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(context, R.drawable.phone2, AppColors.separatorColor), null, null, null);
        TextView textView2 = (TextView) view.findViewById(R.id.email);
        this.emailText = textView2;
        // The email icon is built the same way as the phone icon, from the email3 drawable with
        // the same tint.
        textView2.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(context, R.drawable.email3, AppColors.separatorColor), null, null, null);
        // The listener is given the holder itself rather than any single ContactInfo value.
        view.setOnTouchListener(new ViewTouchListener(this, 6, partnersActivity));
    }
}
