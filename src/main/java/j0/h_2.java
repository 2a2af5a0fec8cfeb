package j0;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility node being filled in.
 */
public final class h_2 {
    public final AccessibilityNodeInfo info;

    public h_2(AccessibilityNodeInfo info) {
        this.info = info;
    }

    /** Sets the node's place in its collection (a c1.o_2 item). */
    public final void g(c1.o_2 itemInfo) {
        info.setCollectionItemInfo(itemInfo == null ? null : (AccessibilityNodeInfo.CollectionItemInfo) itemInfo.m);
    }
}
