package j0;

import android.view.View;

/**
 * An accessibility action performed on a view; true when it was performed.
 */
public interface AccessibilityCommand {
    boolean c(View view);
}
