package i0;

import android.view.View;

public final class h0_2 {
    private h0_2() {
    }

    /** The view's resolved layout direction (View.LAYOUT_DIRECTION_RTL is 1). */
    public static int d(View view) {
        return view.getLayoutDirection();
    }
}
