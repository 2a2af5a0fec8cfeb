/*
 * Binds the DSD history list held by DSDHistoryActivity to RecyclerView rows. a() gives the row
 * count from activity.dsdList, and h() inflates dsd_list_item into a HistoryViewHolder. g() fills
 * that holder from the TimedRecord at the position: the date text, the selection icon or the arrow
 * depending on edit mode, and a thumbnail. The adapter keeps no data of its own and reads dsdList,
 * editMode and selectedIds from the activity on every call, so changes there show only once rows
 * are bound again.
 */
package app.dsd.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import app.caselist.listeners.ImageLoadListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;

import java.util.ArrayList;

import app.clinic.model.TimedRecord;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ImageLoader;

// Adapter for the DSD history list
public final class HistoryAdapter extends RowAdapter {
    public final Context context;
    public final DSDHistoryActivity activity;

    public HistoryAdapter(DSDHistoryActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int a() {
        // A null list counts as zero rows, so a screen with no list yet shows nothing instead of
        // throwing.
        ArrayList dsdList = this.activity.dsdList;
        if (dsdList != null) {
            return dsdList.size();
        }
        return 0;
    }

    @Override
    public final int c(int i) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder h(RecyclerView parent, int position) {
        Context context = this.context;
        // Inflated with a null parent, so the root layout params of dsd_list_item are not resolved
        // against the RecyclerView.
        View inflate = View.inflate(context, R.layout.dsd_list_item, null);
        DSDHistoryActivity activity = this.activity;
        return new HistoryViewHolder(activity, inflate, context);
    }

    @Override
    public final void g(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof HistoryViewHolder) {
            DSDHistoryActivity activity = this.activity;
            // position indexes dsdList directly and must stay below dsdList.size(), which is the
            // count a() reports.
            TimedRecord item = (TimedRecord) activity.dsdList.get(position);
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            Context context = this.context;
            // Context and item are set again on every bind because holders are reused for other
            // positions; toggleSelection later reads item, so it must match the row now shown.
            holder.context = context;
            holder.item = item;
            String dateStr = AppUtils.normalizeDateTime(item.time);
            TextView dateView = holder.dateView;
            dateView.setText(dateStr);
            ImageView icon = holder.selectionIcon;
            ImageView arrow = holder.arrowView;
            String dsdId = item.id;
            // In edit mode the selection icon replaces the arrow, and its drawable shows whether
            // this record's id is in selectedIds, with the unselected drawable tinted gray.
            // Outside edit mode the icon is GONE and the arrow is shown.
            if (activity.editMode) {
                icon.setVisibility(0);
                arrow.setVisibility(8);
                Drawable loadedIcon;
                if (activity.selectedIds.contains(dsdId)) {
                    loadedIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.selected);
                } else {
                    loadedIcon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.unselected);
                    androidx.core.graphics.drawable.DrawableCompat.setTint(loadedIcon, AppColors.iosGray);
                }
                icon.setImageDrawable(loadedIcon);
            } else {
                icon.setVisibility(8);
                arrow.setVisibility(0);
            }
            // The thumbnail key is the original-image base URL joined to the record id by a slash;
            // for example, base B and id 42 give B/42.
            ApiUrls instance2 = ApiUrls.getInstance();
            String originalImgUrl = ApiUrls.getOriginalImgUrl();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(originalImgUrl);
            sb2.append("/");
            sb2.append(holder.item.id);
            String sb3 = sb2.toString();
            // AppUtils.loadBitmap is tried first, and a bitmap it returns is shown at once with no
            // fetch.
            Bitmap loadedBitmap = AppUtils.loadBitmap(sb3);
            boolean boolVal1 = false;
            ImageView image = holder.image;
            if (loadedBitmap != null) {
                image.setImageBitmap(loadedBitmap);
                boolVal1 = true;
            } else {
                // Otherwise the row falls back to the gray default image, so a recycled holder
                // never keeps the previous row's thumbnail while the fetch runs.
                image.setImageDrawable(AppUtils.getTintedDrawable(holder.context, R.drawable.default1, AppColors.iosGray));
            }
            // Not cached locally: fetch the image
            if (!boolVal1) {
                // The fetch is keyed by holder.item.id, and its result goes to an
                // ImageLoadListener in mode 7 that holds this holder.
                ImageLoader instance3 = ImageLoader.getInstance();
                instance3.loadDsdImage(holder.item.id, new ImageLoadListener(7, holder));
            }
            Log.d("#####", "position: " + position);
            Log.d("#####", "dsdId: " + dsdId);
            Log.d("#####", "date: " + dateView.getText());

        }
    }

}
