/*
 * Forwards a tap on a bulk row's selection icon to the holder's toggleSelection, which ignores
 * rows that have no data or are marked changed.
 */
package app.device.ui;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    public final DeviceBulkViewHolder holder;

    public SelectionClickListener(DeviceBulkViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.toggleSelection();
    }
}
