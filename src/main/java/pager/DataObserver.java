/*
 * An adapter observer that refreshes a pager accessibility helper's page actions on any data
 * change; every range callback funnels into onChanged, so each change triggers the same full
 * refresh.
 */
package pager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 1: keeps a PagerAccessibilityHelper's page actions in step with adapter changes.
 */
public final class DataObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final PagerAccessibilityHelper helper;

    public DataObserver(int kind, PagerAccessibilityHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onChanged() {
        helper.updatePageActions();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        // Positions and counts are ignored; a change of any range leads to the same
        // updatePageActions call.
        onChanged();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
