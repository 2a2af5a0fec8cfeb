package androidx.appcompat.widget;

import android.view.View;

/**
 * The accessibility "next page" action of a pager; true when handled.
 */
public interface b1_2 {
    boolean onNextClick(View view);
}
