/*
 * Registers and removes listeners as a view joins or leaves its window, for one of three targets
 * picked by kind: 0 is a cascading menu popup, 1 is a menu popup helper, and any other value is a
 * touch helper. For the two popups only detachment does anything: the popup's global layout
 * listener is taken off its stored tree observer, and then this handler unregisters itself from
 * the view. For the touch helper, attachment adds its touch exploration listener to the
 * accessibility manager and detachment removes it, so the listener tracks the helper's attachment.
 */
package app.widget.menu;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener;

import androidx.core.view.ViewCompat;
import insets.ViewCompatHelper;

import touch.TouchHelper;

import java.util.WeakHashMap;

public final class AttachStateHandler implements View.OnAttachStateChangeListener {
  /**
   * Chosen once in the constructor; it decides which type target is cast to in both callbacks.
   */
  public final int kind;
  public final Object target;

  public AttachStateHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override public final void onViewAttachedToWindow(View view) {
    switch (kind) {
      case 0:
        return;
      case 1:
        return;
      default:
        TouchHelper touchHelper = (TouchHelper) target;
        int ignored = TouchHelper.DEFAULT_MODE;
        TouchExplorationStateChangeListener accessibilityDelegate = touchHelper.accessibilityDelegate;
        if (accessibilityDelegate != null) {
          AccessibilityManager accessibilityManager = touchHelper.accessibilityManager;
          if (accessibilityManager != null) {
            WeakHashMap viewMap = ViewCompatHelper.viewMap;
            // Checks the helper view itself rather than the view passed to the callback, and adds
            // the listener only when the delegate and manager both exist, the same conditions the
            // detach branch uses to remove it.
            if (ViewCompat.isAttachedToWindow(touchHelper)) {
              AccessibilityManagerCompat.addTouchExplorationStateChangeListener(accessibilityManager, touchHelper.accessibilityDelegate);
            }
          }
        }
    }
  }

  @Override public final void onViewDetachedFromWindow(View view) {
    ViewTreeObserver viewTreeObserver;
    switch (kind) {
      case 0:
        CascadingMenuPopup cascadingMenuPopup = (CascadingMenuPopup) target;
        viewTreeObserver = cascadingMenuPopup.treeObserver;
        if (viewTreeObserver != null) {
          // A ViewTreeObserver that is no longer alive throws when used, so the view's current
          // observer is fetched and stored first, and only then is the layout listener removed.
          if (!viewTreeObserver.isAlive()) {
            cascadingMenuPopup.treeObserver = view.getViewTreeObserver();
          }
          cascadingMenuPopup.treeObserver.removeGlobalOnLayoutListener(cascadingMenuPopup.layoutListener);
        }
        // Unregistering here makes the cleanup one-shot; after this, a later attach of the view
        // does not reach this handler again.
        view.removeOnAttachStateChangeListener(this);
        return;
      case 1:
        MenuPopupHelper menuPopupHelper = (MenuPopupHelper) target;
        viewTreeObserver = menuPopupHelper.treeObserver;
        if (viewTreeObserver != null) {
          if (!viewTreeObserver.isAlive()) {
            menuPopupHelper.treeObserver = view.getViewTreeObserver();
          }
          menuPopupHelper.treeObserver.removeGlobalOnLayoutListener(menuPopupHelper.layoutListener);
        }
        view.removeOnAttachStateChangeListener(this);
        return;
      default:
        TouchHelper touchHelper = (TouchHelper) target;
        int ignored = TouchHelper.DEFAULT_MODE;
        TouchExplorationStateChangeListener accessibilityDelegate =  touchHelper.accessibilityDelegate;
        if (accessibilityDelegate != null) {
          AccessibilityManager accessibilityManager = touchHelper.accessibilityManager;
          if (accessibilityManager != null) {
            AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(accessibilityManager, accessibilityDelegate);
          }
        }
    }
  }
}
