package pager;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelperBase;
import androidx.recyclerview.widget.PagerLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerSnapHelper extends PagerSnapHelperBase {
    public final ViewPager2 viewPager;

    public PagerSnapHelper(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * While the pager is fake-dragged this returns null, so no view is chosen to snap to.
     */
    @Override
    public final View e(PagerLayoutManager layoutManager) {
        return this.viewPager.isFakeDragging() ? null : super.e(layoutManager);
    }
}
