/*
 * Holds the views of one history row and toggles that row's record in the selection. The
 * constructor finds the selection icon, thumbnail, date and arrow in the inflated row and shows
 * the gray default image until HistoryAdapter binds a thumbnail. It also attaches a
 * SelectionClickListener to the icon and a ViewTouchListener in mode 17 to the row. HistoryAdapter
 * sets context and item on each bind, and until the first bind toggleSelection does nothing.
 */
package app.dsd.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import app.caselist.listeners.ViewTouchListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;

import app.clinic.model.TimedRecord;

import app.support.AppColors;
import app.support.AppUtils;

public final class HistoryViewHolder extends RowViewHolder {
    public final ImageView selectionIcon;
    public final ImageView image;
    public final TextView dateView;
    public final ImageView arrowView;

    public final DSDHistoryActivity activity;
    public Context context;
    public final View view;
    public TimedRecord item;

    public HistoryViewHolder(DSDHistoryActivity activity, View view, Context context) {
        super(view);
        this.activity = activity;
        this.context = context;
        this.view = view;
        this.selectionIcon = (ImageView) view.findViewById(R.id.selection);
        this.selectionIcon.setOnClickListener(null);
        this.selectionIcon.setOnClickListener(new SelectionClickListener(this));
        this.image = (ImageView) view.findViewById(R.id.dsd_image);
        ImageView image = this.image;
        Drawable drawable = AppUtils.getTintedDrawable(this.context, R.drawable.default1, AppColors.iosGray);
        image.setImageDrawable(drawable);
        this.dateView = (TextView) view.findViewById(R.id.date);
        this.arrowView = (ImageView) view.findViewById(R.id.arrow);
        view.setOnTouchListener(new ViewTouchListener(this, 17, activity));
    }

    /**
     * Adds the bound record's id to the activity's selectedIds or removes it, then calls e() on
     * the adapter with this holder's d(). A null item, as before any bind, is ignored.
     */
    public final void toggleSelection() {
        TimedRecord item = this.item;
        if (item != null) {
            DSDHistoryActivity activity = this.activity;
            if (activity.selectedIds.contains(item.id)) {
                activity.selectedIds.remove(this.item.id);
            } else {
                activity.selectedIds.add(this.item.id);
            }
            activity.adapter.e(d());
        }
    }

}
