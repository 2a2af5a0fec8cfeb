package androidx.recyclerview.widget;

import android.view.View;

/**
 * Snaps a paging list to whole pages; e picks the view to snap to for the pager's layout
 * manager.
 */
public class PagerSnapHelperBase extends PagerSnapHelper {
    public View e(PagerLayoutManager layoutManager) {
        return super.findSnapView(layoutManager);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof PagerLayoutManager) {
            return e((PagerLayoutManager) layoutManager);
        }
        return super.findSnapView(layoutManager);
    }
}
