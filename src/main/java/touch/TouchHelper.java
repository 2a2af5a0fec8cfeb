package touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import app.widget.menu.AttachStateHandler;

/**
 * A layout that is clickable and focusable only while touch exploration (a screen reader) is on,
 * so a screen reader can reach it. It listens for the change while it is attached
 * (AttachStateHandler kind 2).
 */
public class TouchHelper extends FrameLayout {
    public static final int DEFAULT_MODE = 0;

    public final AccessibilityManager accessibilityManager;
    public final AccessibilityManagerCompat.TouchExplorationStateChangeListener accessibilityDelegate;

    public TouchHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.accessibilityDelegate = this::setTouchExploration;
        setTouchExploration(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled());
        addOnAttachStateChangeListener(new AttachStateHandler(2, this));
    }

    private void setTouchExploration(boolean enabled) {
        setClickable(enabled);
        setFocusable(enabled);
    }
}
