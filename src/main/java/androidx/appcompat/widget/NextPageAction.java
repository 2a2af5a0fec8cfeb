package androidx.appcompat.widget;

import android.view.View;

/**
 * The accessibility "next page" action of a pager; true when handled. It can be registered as
 * any view accessibility command (j0.AccessibilityCommand).
 */
public interface NextPageAction extends j0.AccessibilityCommand {
    boolean onNextClick(View view);

    @Override
    default boolean c(View view) {
        return onNextClick(view);
    }
}
