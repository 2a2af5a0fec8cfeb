/*
 * Holds the six text views of one statistics row: a name, two month labels, two counts and a
 * difference. The constructor looks each view up once in the row view and attaches a
 * ViewTouchListener that also gets the owning fragment.
 */
package app.zendenor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RowViewHolder;

import app.caselist.listeners.ViewTouchListener;

import com.talrorex.pandaunion.R;

public final class StatsItemViewHolder extends RowViewHolder {
    public final TextView nameText;
    public final TextView startMonthText;
    public final TextView endMonthText;
    public final TextView startCountText;
    public final TextView endCountText;
    public final TextView diffText;

    public StatsItemViewHolder(CaseDataByUploadFragment caseDataByUploadFragment, View view) {
        super(view);
        // Set first because the lookups below read it. findViewById returns null for any id the
        // row layout lacks.
        this.rootView = view;
        this.nameText = this.rootView.findViewById(R.id.name_tv);
        this.startMonthText = this.rootView.findViewById(R.id.start_month_tv);
        this.endMonthText = this.rootView.findViewById(R.id.end_month_tv);
        this.startCountText = this.rootView.findViewById(R.id.start_count_tv);
        this.endCountText = this.rootView.findViewById(R.id.end_count_tv);
        this.diffText = this.rootView.findViewById(R.id.diff_tv);
        this.rootView.setOnTouchListener(new ViewTouchListener(this, 20, caseDataByUploadFragment));
    }

    public final View rootView;
}
