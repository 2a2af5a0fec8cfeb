/*
 * View holder for one feedback list card. The constructor looks up the card, icon, title,
 * description, date and status views once, so binding code can set them without searching again.
 * The item field starts null and is assigned by whatever binds the row.
 */
package app.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.talrorex.pandaunion.R;

public final class FeedbackViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final TextView dateView;
    public final TextView descriptionView;
    public final ImageView icon;
    public FeedbackItem item;
    public final TextView statusView;
    public final TextView titleView;

    public FeedbackViewHolder(View view) {
        super(view);
        View card = view.findViewById(R.id.card_view);
        // Each lookup is checked immediately, so a layout that lacks any of these ids fails at
        // construction with the id named in the message rather than later during binding; a view
        // of the wrong class fails at the cast.
        Intrinsics.checkNotNullExpressionValue(card, "itemView.findViewById(R.id.card_view)");
        this.cardView = card;
        View iconView = view.findViewById(R.id.iv);
        Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.iv)");
        this.icon = (ImageView) iconView;
        View title = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.title)");
        this.titleView = (TextView) title;
        View desc = view.findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(desc, "itemView.findViewById(R.id.desc)");
        this.descriptionView = (TextView) desc;
        View date = view.findViewById(R.id.date);
        Intrinsics.checkNotNullExpressionValue(date, "itemView.findViewById(R.id.date)");
        this.dateView = (TextView) date;
        View status = view.findViewById(R.id.status);
        Intrinsics.checkNotNullExpressionValue(status, "itemView.findViewById(R.id.status)");
        this.statusView = (TextView) status;
    }
}
