/*
 * Forwards a click on a history row's selection icon to that row's HistoryViewHolder, which adds
 * the record's id to the activity's selectedIds or removes it.
 */
package app.dsd.listener;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final HistoryViewHolder holder;

    public SelectionClickListener(HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.toggleSelection();
    }
}
