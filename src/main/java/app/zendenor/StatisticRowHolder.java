package app.zendenor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.UserProfile;
import app.support.AppUtils;

/**
 * Row holder of CaseStatisticActivity's partner list (layout partner_list_item): the partner's
 * avatar, name and case count on a card. A tap (ViewTouchListener kind 21) selects the row.
 */
public final class StatisticRowHolder extends RowViewHolder {
    public final CaseStatisticActivity activity;
    public Context context;
    public UserProfile profile = null;
    public final View cardView;
    public final ImageView avatarView;
    /** The same view as avatarView, under the name the image callbacks use. */
    public final ImageView imageView;
    public final TextView nameText;
    public final TextView countText;

    public StatisticRowHolder(CaseStatisticActivity activity, View view, Context context) {
        super(view);
        this.activity = activity;
        this.context = context;
        this.cardView = view.findViewById(R.id.card_view);
        this.avatarView = (ImageView) view.findViewById(R.id.head);
        this.imageView = this.avatarView;
        this.nameText = (TextView) view.findViewById(R.id.name);
        this.countText = (TextView) view.findViewById(R.id.count);
        view.setOnTouchListener(new ViewTouchListener(this, 21, activity));
    }

    /**
     * The row now on screen whose partner's avatar is url, or null when none is.
     */
    public final StatisticRowHolder findRow(String url) {
        RecyclerView list = activity.recyclerView;
        if (list == null || url == null) {
            return null;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof StatisticRowHolder) {
                StatisticRowHolder row = (StatisticRowHolder) holder;
                if (row.profile != null && url.equals(row.profile.avatar)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Shows the default avatar in the view.
     */
    public final void setDefaultAvatar(ImageView view) {
        view.setImageDrawable(AppUtils.getTintedDrawable(context, R.drawable.clinic2, -1));
    }

    /**
     * Clears an avatar that failed to load, leaving the default one.
     */
    public final void clearImage(ImageView view) {
        setDefaultAvatar(view);
    }
}
