/*
 * A RecyclerView inside a ViewPager2. It ignores touch input while the pager's user input is
 * disabled. Its accessibility events use the pager's current item as both the from and the to
 * index, and a new PagerAccessibilityHelper supplies the source and class name.
 */
package pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 viewPager;

    public PagerRecyclerView(ViewPager2 viewPager, Context context) {
        super(context, null);
        this.viewPager = viewPager;
    }

    @Override
    public final CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        ViewPager2 viewPager2 = this.viewPager;
        accessibilityEvent.setFromIndex(viewPager2.getCurrentItem());
        accessibilityEvent.setToIndex(viewPager2.getCurrentItem());
        new PagerAccessibilityHelper(viewPager2).populateEventFields(accessibilityEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // When input is disabled, the super call is skipped, so RecyclerView never sees the event.
        if (!this.viewPager.isUserInputEnabled() || !super.onInterceptTouchEvent(motionEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.viewPager.isUserInputEnabled() || !super.onTouchEvent(motionEvent)) {
            return false;
        }
        return true;
    }
}
