package androidx.recyclerview.widget;

import android.view.View;

/**
 * Layout manager base of the pager's list.
 */
public abstract class PagerLayoutManager extends RecyclerView.LayoutManager {
    /** The adapter position view was laid out for. */
    public static int O(View view) {
        return ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    }

    /** The layout direction of the list (View.LAYOUT_DIRECTION_RTL is 1). */
    public int M() {
        return getLayoutDirection();
    }
}
