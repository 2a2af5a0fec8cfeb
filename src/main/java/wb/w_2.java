package wb;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/** Finds a view by id among the direct children of a layout's root, as view binding does. */
public final class w_2 {

    private w_2() {
    }

    /** The bitmap as JPEG bytes for an upload; null when it can't be encoded. */
    public static byte[] a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            return null;
        }
        return out.toByteArray();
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
