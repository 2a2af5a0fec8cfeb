package i0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.WeakHashMap;

/**
 * Custom accessibility actions of views.
 */
public final class x0_2 {
    /** Views whose actions were set here. */
    public static final WeakHashMap a = new WeakHashMap();

    private x0_2() {
    }

    /** Removes the action with id from view. */
    public static void i(View view, int id) {
        ViewCompat.removeAccessibilityAction(view, id);
        a.remove(view);
    }

    /** Tells accessibility services the view's state changed (changeTypes as AccessibilityEvent). */
    public static void f(View view, int changeTypes) {
        if (view.isAttachedToWindow() && view.getParent() != null) {
            view.getParent().notifySubtreeAccessibilityStateChanged(view, view, changeTypes);
        }
    }

    /** Replaces the view's action with action's id by one that runs command. */
    public static void j(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat action, j0.u_2 command) {
        ViewCompat.replaceAccessibilityAction(view, action, null, (target, arguments) -> command.c(target));
        a.put(view, Boolean.TRUE);
    }
}
