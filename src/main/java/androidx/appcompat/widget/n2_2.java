package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables the way AppCompat widgets do (vector and tinted drawables on every API level).
 */
public final class n2_2 {
    private static final n2_2 INSTANCE = new n2_2();

    public static n2_2 c() {
        return INSTANCE;
    }

    public final Drawable f(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
