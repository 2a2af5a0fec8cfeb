package c1;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Collection and collection-item descriptions for accessibility nodes; m is the platform object.
 */
public final class o_2 {
    public final Object m;

    public o_2(Object m) {
        this.m = m;
    }

    /** A collection of rows by columns; selectionMode as AccessibilityNodeInfo.CollectionInfo. */
    public static o_2 b(int rowCount, int columnCount, int selectionMode) {
        return new o_2(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    /** One item of a collection, at the given row and column spans. */
    public static o_2 c(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading) {
        return new o_2(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading));
    }
}
