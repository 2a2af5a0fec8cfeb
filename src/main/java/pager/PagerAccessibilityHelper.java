/*
 * Adds accessibility support to a ViewPager2. It reports the pager as a collection sized by its
 * adapter, offers page forward and backward actions only when a move is possible, and turns those
 * actions into animated setCurrentItem calls. attachToRecyclerView creates the adapter observer,
 * so it must run before attachAdapter registers that observer. updatePageActions rebuilds the
 * pager's page left, right, up and down actions from the current item, the item count, the
 * orientation and the layout direction. When isUserInputEnabled is false, no scroll action is
 * offered or performed.
 */
package pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import app.versioning.ActionHandler;
import app.callback.CallbackDispatcher;

import i0.AccessibilityActions;

public final class PagerAccessibilityHelper extends g0.AccessibilityProvider {
    /**
     * Used as the command for the forward page action in updatePageActions. The backward field
     * below does the same for the backward action.
     */
    public final ActionHandler forwardAction = new ActionHandler(10, this);
    public final CallbackDispatcher backwardAction = new CallbackDispatcher(8, this);
    public DataObserver dataObserver;
    public final ViewPager2 viewPager;

    public PagerAccessibilityHelper(ViewPager2 viewPager) {
        super(viewPager);
        this.viewPager = viewPager;
    }

    /**
     * Actions are refreshed before the observer is registered. With a null adapter only the
     * refresh runs, and that removes every page action.
     */
    public final void attachAdapter(RecyclerView.Adapter adapter) {
        updatePageActions();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
    }

    /**
     * Unregisters the observer created in attachToRecyclerView. A null adapter is ignored.
     */
    public final void detachAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(this.dataObserver);
        }
    }

    /**
     * Mode 2 takes the inner RecyclerView out of accessibility, and mode 1 makes the pager
     * important. Each call creates a new observer that replaces the reference, so an adapter still
     * registered with the old observer can no longer be unregistered through detachAdapter.
     */
    public final void attachToRecyclerView(RecyclerView recyclerView) {
        ViewCompat.setImportantForAccessibility(recyclerView, 2);
        this.dataObserver = new DataObserver(1, this);
        ViewPager2 viewPager2 = this.viewPager;
        // The pager's value is written only when it is 0 (auto), so a non-zero value set earlier is
        // kept.
        if (ViewCompat.getImportantForAccessibility(viewPager2) == 0) {
            ViewCompat.setImportantForAccessibility(viewPager2, 1);
        }
    }

    public final void populateNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        int i;
        int i2;
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2.getAdapter() != null) {
            // A vertical pager (orientation 1) passes the item count first and 1 second, and a
            // horizontal pager reverses them. For example, 5 pages laid out horizontally give 1
            // then 5. With no adapter, both are 0.
            int orientation = viewPager2.getOrientation();
            i = viewPager2.getAdapter().getItemCount();
            if (orientation == 1) {
                i2 = 1;
            } else {
                i2 = i;
                i = 1;
            }
        } else {
            i2 = 0;
            i = 0;
        }
        accessibilityNodeInfo.setCollectionInfo((AccessibilityNodeInfo.CollectionInfo) c1.AccessibilityCollectionInfo.collection(i, i2, 0).info);
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // 8192 is the scroll-backward action and 4096 is scroll-forward. At item 0 of 3 only
            // forward is added, and at item 2 only backward. With an empty adapter or input
            // disabled, neither is added and the node is not marked scrollable.
            if (itemCount != 0 && viewPager2.isUserInputEnabled()) {
                if (viewPager2.getCurrentItem() > 0) {
                    accessibilityNodeInfo.addAction(8192);
                }
                if (viewPager2.getCurrentItem() < itemCount - 1) {
                    accessibilityNodeInfo.addAction(4096);
                }
                accessibilityNodeInfo.setScrollable(true);
            }
        }
    }

    public final void populateItemNodeInfo(View view, AccessibilityNodeInfo nodeInfo) {
        int i;
        int i2;
        ViewPager2 viewPager2 = this.viewPager;
        // The value of PagerLayoutManager.O for the view goes into the first slot for vertical
        // pagers and the third slot for horizontal ones. The other slot is 0.
        if (viewPager2.getOrientation() == 1) {
            i = PagerLayoutManager.O(view);
        } else {
            i = 0;
        }
        if (viewPager2.getOrientation() == 0) {
            i2 = PagerLayoutManager.O(view);
        } else {
            i2 = 0;
        }
        nodeInfo.setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) c1.AccessibilityCollectionInfo.item(i, 1, i2, 1, false).info);
    }

    public final void performPageScroll(int i, Bundle bundle) {
        // From item 2, backward asks for item 1 and forward asks for item 3, both with smooth
        // scrolling. Any other action throws IllegalStateException, and with input disabled the
        // request is dropped.
        boolean isPageAction = i == 8192 || i == 4096;
        if (isPageAction) {
            int currentItem;
            ViewPager2 viewPager2 = this.viewPager;
            if (i == 8192) {
                currentItem = viewPager2.getCurrentItem() - 1;
            } else {
                currentItem = viewPager2.getCurrentItem() + 1;
            }
            if (viewPager2.isUserInputEnabled()) {
                viewPager2.setCurrentItem(currentItem, true);
                return;
            }
            return;
        }
        throw new IllegalStateException();
    }

    public final void populateEventFields(AccessibilityEvent accessibilityEvent) {
        accessibilityEvent.setSource(this.viewPager);
        // The event carries the pager as its source and reports the older ViewPager class name.
        accessibilityEvent.setClassName("androidx.viewpager.widget.ViewPager");
    }

    public final void updatePageActions() {
        ViewPager2 viewPager2 = this.viewPager;
        // All four page actions are removed, each followed by notifyStateChanged with 0, before
        // any is added again. This way an action from an earlier item, count or orientation is not
        // left behind.
        AccessibilityActions.removeAction(viewPager2, android.R.id.accessibilityActionPageLeft);
        AccessibilityActions.notifyStateChanged(viewPager2, 0);
        AccessibilityActions.removeAction(viewPager2, android.R.id.accessibilityActionPageRight);
        AccessibilityActions.notifyStateChanged(viewPager2, 0);
        AccessibilityActions.removeAction(viewPager2, android.R.id.accessibilityActionPageUp);
        AccessibilityActions.notifyStateChanged(viewPager2, 0);
        AccessibilityActions.removeAction(viewPager2, android.R.id.accessibilityActionPageDown);
        AccessibilityActions.notifyStateChanged(viewPager2, 0);
        if (viewPager2.getAdapter() == null) {
            return;
        }
        int itemCount = viewPager2.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        if (!viewPager2.isUserInputEnabled()) {
            return;
        }
        AccessibilityNodeInfoCompat.AccessibilityActionCompat action;
        // Horizontal pagers map forward to page left and backward to page right in RTL (layout
        // direction 1). Vertical pagers use page down for forward and page up for backward.
        // Forward is added only before the last item and backward only after the first, so a
        // single page gets neither.
        if (viewPager2.getOrientation() == 0) {
            // in a right-to-left layout the page left/right actions swap direction
            boolean isRtl = viewPager2.getLayoutDirection() == 1;
            int forwardId = isRtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            int backwardId = isRtl ? android.R.id.accessibilityActionPageRight : android.R.id.accessibilityActionPageLeft;
            if (viewPager2.getCurrentItem() < itemCount - 1) {
                AccessibilityActions.replaceAction(viewPager2, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(forwardId, null), this.forwardAction);
            }
            if (viewPager2.getCurrentItem() <= 0) {
                return;
            }
            action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(backwardId, null);
        } else {
            if (viewPager2.getCurrentItem() < itemCount - 1) {
                AccessibilityActions.replaceAction(viewPager2, new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, null), this.forwardAction);
            }
            if (viewPager2.getCurrentItem() <= 0) {
                return;
            }
            action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, null);
        }
        AccessibilityActions.replaceAction(viewPager2, action, this.backwardAction);
    }
}
