/*
 * Ties one list popup's lifetime to its anchor: show anchors and opens the popup, then registers
 * the layout and attach listeners; dismiss closes it and removes both.
 */
package app.widget.menu;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * A menu shown as one list popup hanging from anchorView. While shown it follows the anchor's
 * layout (GlobalLayoutHandler kind 1) and stops when the anchor leaves the window
 * (AttachStateHandler kind 1).
 */
public class MenuPopupHelper {
    public final ListPopupWindow popupWindow;
    public View anchorView;
    public ViewTreeObserver treeObserver;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutHandler(1, this);
    public final View.OnAttachStateChangeListener attachListener = new AttachStateHandler(1, this);

    public MenuPopupHelper(ListPopupWindow popupWindow, View anchorView) {
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        // The anchor must be set before show so the popup positions against it.
        popupWindow.setAnchorView(anchorView);
        popupWindow.show();
        // The observer is kept because dismiss has to remove the layout listener from it later.
        treeObserver = anchorView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(layoutListener);
        anchorView.addOnAttachStateChangeListener(attachListener);
    }

    public void dismiss() {
        popupWindow.dismiss();
        if (treeObserver != null) {
            // An observer that is no longer alive cannot take removals, so the anchor's current
            // observer is fetched instead.
            if (!treeObserver.isAlive()) {
                treeObserver = anchorView.getViewTreeObserver();
            }
            treeObserver.removeGlobalOnLayoutListener(layoutListener);
            // Clearing it marks the layout listener as removed, so a second dismiss skips the
            // observer step.
            treeObserver = null;
        }
        anchorView.removeOnAttachStateChangeListener(attachListener);
    }
}
