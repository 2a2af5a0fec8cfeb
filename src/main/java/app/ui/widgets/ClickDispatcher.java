/*
 * Click listener shared by two widgets; kind selects the case, and the target is cast to match.
 * Kind 0 forwards a power-menu row click to the list's item click listener. Any other kind moves a
 * worm dots indicator's pager to the clicked dot's page with smooth scrolling.
 */
package app.ui.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.pager.PagerBridge;
import app.ui.dots.DotsPager;

public final class ClickDispatcher implements View.OnClickListener {

    public ClickDispatcher(int no, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = no;
    }

    public final Object target;
    public final int kind;
    public final int position;
    
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                PowerMenuAdapter adapter = (PowerMenuAdapter) this.target;
                AdapterView.OnItemClickListener listener = adapter.listView.getOnItemClickListener();
                // The reported position adds the header count, so with two headers row 3 arrives
                // as position 5 with id 3.
                listener.onItemClick(adapter.listView, v, adapter.listView.getHeaderViewsCount() + this.position, this.position);
                break;
            }
            default: {
                WormDotsIndicator dots = (WormDotsIndicator) this.target;
                if (dots.getDotsClickable()) {
                    DotsPager pager = dots.getPager();
                    // The click is ignored when dots are not clickable or the position is at or
                    // past the page count; a missing pager counts as zero pages.
                    if (this.position < (pager != null ? ((PagerBridge) pager).getCount() : 0)) {
                        PagerBridge bridge = (PagerBridge) dots.getPager();
                        ViewGroup pagerView = bridge.pagerView;
                        // Bridge kind 0 wraps a ViewPager2, and any other kind wraps a ViewPager.
                        switch (bridge.kind) {
                            case 0:
                                ((ViewPager2) pagerView).setCurrentItem(this.position, true);
                                break;
                            default: {
                                ViewPager viewPager = (ViewPager) pagerView;
                                viewPager.setCurrentItem(this.position, true);
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
