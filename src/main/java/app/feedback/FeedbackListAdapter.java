/*
 * Shows a list of FeedbackItem records in a RecyclerView. h inflates feedback_list_item into a
 * FeedbackViewHolder, a returns the size of the list given at construction, and g fills a holder
 * with the item at a position. A filled row shows title, description and a date, an image card
 * only when the item has images, and a status badge whose colour and text both follow the item's
 * status. A tap on a row goes to a ClickDispatcher that holds this adapter and the item.
 */
package app.feedback;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caselist.listeners.ClickDispatcher;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackListAdapter extends androidx.recyclerview.widget.RowAdapter {
    /**
     * The caller's list is held directly, not copied, so a and g see any change the caller makes
     * to it.
     */
    public final List items;
    public kotlin.jvm.functions.Function1 onItemClick;
    public kotlin.jvm.functions.Function1 onItemSelected;

    public FeedbackListAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override // androidx.recyclerview.widget.RowAdapter
    public final int a() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RowAdapter
    public final void g(RecyclerView.ViewHolder measurementWrapper, int i) {
        List list = this.items;
        // Positions outside the list leave the holder as it is instead of throwing.
        if (i < 0 || i >= list.size()) {
            return;
        }
        final FeedbackItem feedbackItem = (FeedbackItem) list.get(i);
        // Holders of any other type get nothing bound.
        if (measurementWrapper instanceof FeedbackViewHolder) {
            FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) measurementWrapper;
            feedbackViewHolder.item = feedbackItem;
            feedbackViewHolder.titleView.setText(feedbackItem.title);
            feedbackViewHolder.descriptionView.setText(feedbackItem.description);
            // The date shows editTime when it is non-empty and createTime otherwise. Example: an
            // empty editTime with a set createTime shows the creation time.
            boolean z9 = feedbackItem.editTime.length() > 0;
            feedbackViewHolder.dateView.setText(AppUtils.normalizeDateTime(z9 ? feedbackItem.editTime : feedbackItem.createTime));
            // Visibility 0 is VISIBLE and 8 is GONE, so the card takes up no space for items
            // without images.
            if (!feedbackItem.images.isEmpty()) {
                feedbackViewHolder.cardView.setVisibility(0);
            } else {
                feedbackViewHolder.cardView.setVisibility(8);
            }
            kotlin.jvm.functions.Function1 l_2Var = this.onItemClick;
            if (l_2Var != null) {
                l_2Var.invoke(feedbackItem);
            }
            float dpToPx = AppUtils.dpToPx(16);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius(dpToPx);
            int i9;
            // Colour and label are both chosen by the status ordinal, so the two switches must
            // list the statuses in the same order. An ordinal above 6 throws
            // NoWhenBranchMatchedException.
            switch (feedbackItem.status.ordinal()) {
                case 0:
                    i9 = AppColors.blueOverlay;
                    break;
                case 1:
                    i9 = AppColors.groupedBackground;
                    break;
                case 2:
                    i9 = AppColors.cyanOverlay;
                    break;
                case 3:
                    i9 = AppColors.orangeOverlay;
                    break;
                case 4:
                    i9 = AppColors.greenOverlay;
                    break;
                case 5:
                    i9 = AppColors.redOverlay;
                    break;
                case 6:
                    i9 = AppColors.redOverlayAlt;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            gradientDrawable.setColor(i9);
            // A new drawable is made on each bind, so the badge on each row has its own
            // background.
            final View view = measurementWrapper.itemView;
            Context context = view.getContext();
            final TextView textView = feedbackViewHolder.statusView;
            textView.setBackground(gradientDrawable);
            int i10;
            switch (feedbackItem.status.ordinal()) {
                case 0:
                    i10 = R.string.fb_received;
                    break;
                case 1:
                    i10 = R.string.fb_pending;
                    break;
                case 2:
                    i10 = R.string.fb_confirmed;
                    break;
                case 3:
                    i10 = R.string.fb_in_progress;
                    break;
                case 4:
                    i10 = R.string.fb_resolved;
                    break;
                case 5:
                    i10 = R.string.fb_closed;
                    break;
                case 6:
                    i10 = R.string.fb_rejected;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            textView.setText(context.getString(i10));
            // The listener is set again on every bind, so a recycled row dispatches its current
            // item and not the one it showed before.
            view.setOnClickListener(new ClickDispatcher(this, 9, feedbackItem));
        }
    }

    @Override // androidx.recyclerview.widget.RowAdapter
    public final RecyclerView.ViewHolder h(RecyclerView recyclerView, int i) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row, as views
        // created for an adapter require.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.feedback_list_item, recyclerView, false);
        return new FeedbackViewHolder(inflate);
    }
}
