package insets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

import app.view.InsetsCompat;

/**
 * View helpers shared by the screens: per-view maps kept only while the view lives, and the
 * default window-insets handling of a view.
 */
public final class ViewCompatHelper {
    /** Per-view values (animators, state) that must not keep a view alive. */
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
    /** Per-view tags, e.g. the insets controller found for a view. */
    public static final WeakHashMap<View, Object> TAGS = new WeakHashMap<>();

    private ViewCompatHelper() {
    }

    /**
     * Lets the view apply the insets itself (padding for fitsSystemWindows and so on) and returns
     * what it leaves over.
     */
    public static InsetsCompat applyWindowInsets(View view, InsetsCompat insets) {
        WindowInsetsCompat result = ViewCompat.onApplyWindowInsets(view, insets.insets);
        return result == insets.insets ? insets : new InsetsCompat(result);
    }
}
