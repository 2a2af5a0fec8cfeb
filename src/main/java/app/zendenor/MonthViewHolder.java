/*
 * Holds one month row's name, month and count labels for the month list, tints the row icon gray,
 * and gives the row a touch listener that knows both this holder and the fragment.
 */
package app.zendenor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import com.talrorex.pandaunion.R;

import app.caselist.listeners.ViewTouchListener;
import app.support.AppColors;

public final class MonthViewHolder extends RowViewHolder {

    public final TextView nameTextView;
    public final TextView monthTextView;
    public final TextView countTextView;
    public final View itemView;

    public MonthViewHolder(CaseDataByMonthFragment fragment, View itemView) {
        super(itemView);
        this.itemView = itemView;
        ((ImageView) itemView.findViewById(R.id.image)).setColorFilter(AppColors.iosGray);
        nameTextView = itemView.findViewById(R.id.name_tv);
        monthTextView = itemView.findViewById(R.id.month_tv);
        countTextView = itemView.findViewById(R.id.count_tv);
        // The listener gets this holder and the fragment so that a touch can be handled for this
        // row.
        itemView.setOnTouchListener(new ViewTouchListener(this, 19, fragment));
    }
}
