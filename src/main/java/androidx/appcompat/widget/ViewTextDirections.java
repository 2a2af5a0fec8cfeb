package androidx.appcompat.widget;

import android.view.View;

/** A view's text alignment (a) and text direction (b), as a dropdown takes them over. */
public final class ViewTextDirections {
    private ViewTextDirections() {
    }

    public static int a(View view) {
        return view.getTextAlignment();
    }

    public static int b(View view) {
        return view.getTextDirection();
    }
}
