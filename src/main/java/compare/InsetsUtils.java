package compare;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Equality that accepts nulls, and the last insets each view was given.
 */
public final class InsetsUtils {
    /** The last insets applied to each view, as kept by the insets listener. */
    public static final WeakHashMap lastInsets = new WeakHashMap();

    private InsetsUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
