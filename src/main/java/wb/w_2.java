package wb;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the direct children of a layout's root, as view binding does. */
public final class w_2 {

    private w_2() {
    }

    /** The first direct child of root (or a view inside it) with the id; null when none. */
    public static View b(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
