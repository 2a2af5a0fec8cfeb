package app.widget.menu;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu shown as a cascade of list popups, one MenuEntry per open level, all hanging from
 * anchorView. While shown it follows the anchor's layout (GlobalLayoutHandler kind 0) and stops
 * when the anchor leaves the window (AttachStateHandler kind 0).
 */
public class CascadingMenuPopup {
    public final List<MenuEntry> menuEntries = new ArrayList<>();
    public View anchorView;
    public ViewTreeObserver treeObserver;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutHandler(0, this);
    public final View.OnAttachStateChangeListener attachListener = new AttachStateHandler(0, this);

    public CascadingMenuPopup(View anchorView) {
        this.anchorView = anchorView;
    }

    public boolean isShowing() {
        return menuEntries.size() > 0 && menuEntries.get(0).popupWindow.isShowing();
    }

    /** Opens a level and starts following the anchor when it is the first. */
    public void show(MenuEntry entry) {
        boolean first = menuEntries.isEmpty();
        menuEntries.add(entry);
        entry.popupWindow.setAnchorView(anchorView);
        entry.popupWindow.show();
        if (first) {
            treeObserver = anchorView.getViewTreeObserver();
            treeObserver.addOnGlobalLayoutListener(layoutListener);
            anchorView.addOnAttachStateChangeListener(attachListener);
        }
    }

    /** Closes every level, the deepest first, and stops following the anchor. */
    public void dismiss() {
        for (int i = menuEntries.size() - 1; i >= 0; i--) {
            menuEntries.get(i).popupWindow.dismiss();
        }
        menuEntries.clear();
        if (treeObserver != null) {
            if (!treeObserver.isAlive()) {
                treeObserver = anchorView.getViewTreeObserver();
            }
            treeObserver.removeGlobalOnLayoutListener(layoutListener);
            treeObserver = null;
        }
        anchorView.removeOnAttachStateChangeListener(attachListener);
    }
}
