package app.pager;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.dots.DotsPager;

/**
 * A pager a dots indicator is attached to: kind 0 a ViewPager2, any other kind a ViewPager.
 */
public final class PagerBridge implements DotsPager {
    public final int kind;
    public final ViewGroup pagerView;

    public PagerBridge(int kind, ViewGroup pagerView) {
        this.kind = kind;
        this.pagerView = pagerView;
    }

    @Override
    public int getCount() {
        if (kind == 0) {
            ViewPager2 pager = (ViewPager2) pagerView;
            return pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
        }
        ViewPager pager = (ViewPager) pagerView;
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }
}
