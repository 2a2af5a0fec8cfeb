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

    /** Sets the node's place in its collection (a c1.AccessibilityCollectionInfo item). */
    public final void g(c1.AccessibilityCollectionInfo itemInfo) {
        info.setCollectionItemInfo(itemInfo == null ? null : (AccessibilityNodeInfo.CollectionItemInfo) itemInfo.info);
    }
}
