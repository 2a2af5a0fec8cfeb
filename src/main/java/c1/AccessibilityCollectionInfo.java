package c1;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Collection and collection-item descriptions for accessibility nodes; info is the platform object.
 */
public final class AccessibilityCollectionInfo {
    public final Object info;

    public AccessibilityCollectionInfo(Object info) {
        this.info = info;
    }

    /** A collection of rows by columns; selectionMode as AccessibilityNodeInfo.CollectionInfo. */
    public static AccessibilityCollectionInfo collection(int rowCount, int columnCount, int selectionMode) {
        return new AccessibilityCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    /** One item of a collection, at the given row and column spans. */
    public static AccessibilityCollectionInfo item(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading) {
        return new AccessibilityCollectionInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading));
    }
}
