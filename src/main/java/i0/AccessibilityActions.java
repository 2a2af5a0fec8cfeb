package i0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.WeakHashMap;

/**
 * Custom accessibility actions of views.
 */
public final class AccessibilityActions {
    /** Views whose actions were set here. */
    public static final WeakHashMap viewsWithActions = new WeakHashMap();

    private AccessibilityActions() {
    }

    /** Removes the action with id from view. */
    public static void removeAction(View view, int id) {
        ViewCompat.removeAccessibilityAction(view, id);
        viewsWithActions.remove(view);
    }

    /** Tells accessibility services the view's state changed (changeTypes as AccessibilityEvent). */
    public static void notifyStateChanged(View view, int changeTypes) {
        if (view.isAttachedToWindow() && view.getParent() != null) {
            view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeTypes);
        }
    }

    /** Replaces the view's action with action's id by one that runs command. */
    public static void replaceAction(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat action, j0.AccessibilityCommand command) {
        ViewCompat.replaceAccessibilityAction(view, action, null, (target, arguments) -> command.c(target));
        viewsWithActions.put(view, Boolean.TRUE);
    }
}
